/*
 * Lists the photo-info items of one category under a second-level tab, driven by its base
 * fragment. loadPage posts the tab id, category id and page number to the level-two-to-level-one
 * action, with this fragment as listener. createAdapter wraps the results in the layout-five cell
 * adapter, and selecting an item pushes a detail fragment carrying that item's id.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout5;

import android.annotation.SuppressLint;
import android.os.Bundle;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.base.vo.VO;
import cn.tormerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2LayoutDetailBaseFragmentt;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片列表样式五的栏目列表，点击条目进入详情页
 * 
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout5InfoListFragment extends Photo_Info_Tab_Level2LayoutDetailBaseFragmentt {

	protected String customizeTabId;

	/**
	 * 带有栏目Id的构造方法
	 * @param customizeTabId 二级tabId
	 * @param catId 栏目Id
	 */
	@SuppressLint("ValidFragment")
	public Photo_Info_Tab_Level2Layout5InfoListFragment(String customizeTabId, String catId) {
		super();
		this.customizeTabId = customizeTabId;
		// categoryId is a field of the base fragment; it is filled here and sent with every page
		// request.
		this.categoryId = catId;
	}

	@Override
	final protected AppsListAdapter createAdapter(List result) {
		return new Photo_Info_Tab_Level2Layout5Adapter(getActivity(),
				R.layout.adapter_tabs_photo_info_tab_level2_layout5_list_cell, result);
	}

	@Override
	final protected String getCustomizeTabId() {
		return customizeTabId;
	}

	@Override
	final protected void loadPage(int current) {

		// The requester is created on the first page load and reused for later pages.
		if (httpRequest == null) {
			httpRequest = new HttpRequester(getActivity());
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		// The page number is sent as text; requestUrl is rebuilt on each call.
		params.put("current", String.valueOf(current));
		params.put("categoryId", categoryId);
		params.put("jsoncallback", "apps123callback");

		StringBuffer buf = new StringBuffer();
		buf.append(serverUrl);
		buf.append("/Apps123/tabs_getPhotoInfoTabFromL2ToL1.action");
		requestUrl = buf.toString();

		if (loadingDialog != null) {
			loadingDialog.show(HtmlTextUtils.getString(context, R.string.str_loading));
		}
		httpRequest.post(this, requestUrl, params);
	}

	@Override
	final protected void putDefaults(Bundle bundle) {
		bundle.putBoolean("show_price", false);
	}

	@Override
	final protected void onItemSelected(VO vo) {
		PageInfo pageInfo = (PageInfo)vo;
		Bundle bundle = new Bundle();

		// The detail fragment reads this "id" key in its onCreateView to request the item.
		bundle.putString("id", pageInfo.getId());/* 详细的Id 标识 */
		bundle.putBoolean("show_price", false);

		// The detail fragment gets this list as parent and level 0, and is then pushed on top.
		Photo_Info_Tab_Level2Layout5DetailFragment detailFragment = new Photo_Info_Tab_Level2Layout5DetailFragment(this, 0);
		detailFragment.setArguments(bundle);
		pushNext(detailFragment, true);

	}

}
