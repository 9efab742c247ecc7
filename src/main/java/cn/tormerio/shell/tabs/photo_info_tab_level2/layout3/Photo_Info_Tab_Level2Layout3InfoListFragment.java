/*
 * Loads one page at a time of items for a tab and category and opens a detail screen for a chosen
 * item. loadPage posts tabId, categoryId and the page number to a server action, with this
 * fragment passed as the receiver of the response. openDetail pushes a detail fragment keyed by
 * the item's id, with prices hidden.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout3;

import android.annotation.SuppressLint;
import android.os.Bundle;

import cn.tormerio.base.AppsBaseAdapter;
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
 * Level2 第三种布局的列表
 * 
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout3InfoListFragment extends Photo_Info_Tab_Level2LayoutDetailBaseFragmentt {

	protected String tabId;

	@SuppressLint("ValidFragment")
	public Photo_Info_Tab_Level2Layout3InfoListFragment(String tabId,String categoryId) {
		super();
		this.tabId = tabId;
		// categoryId is an inherited field; together with tabId it goes into every page request.
		this.categoryId=categoryId;
	}

	@Override
	protected final AppsBaseAdapter createAdapter(List newlist) {
		return new Photo_Info_Tab_Level2Layout3ListAdapter(
				this.getActivity(), R.layout.adapter_tabs_photo_info_tab_level2_base_sp,
				newlist);
	}

	@Override
	protected final String getTabId() {
		return tabId;
	}

	@Override
	protected final void loadPage(int pageNo) {
		// The requester is built on the first load and reused for later pages.
		if (httpRequest == null) {
			httpRequest = new HttpRequester(this.getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", tabId);
		params.put("current", String.valueOf(pageNo));
		params.put("categoryId", categoryId);

		params.put("jsoncallback", "apps123callback");
		requestUrl = new StringBuffer()
				.append(serverUrl)
				.append("/Apps123/tabs_getPhotoInfoTabFromL2ToL1.action")
				.toString();
		// The loading message is shown only when a dialog has been set up.
		if (loadingDialog != null) {
			loadingDialog.show(HtmlTextUtils.getString(context,
					R.string.str_loading));
		}
		httpRequest.post(Photo_Info_Tab_Level2Layout3InfoListFragment.this,
				requestUrl, params);
	}

	@Override
	protected final void addShowPriceArgument(Bundle bundle) {
		// Matches the false price flag that openDetail puts in its own arguments.
		bundle.putBoolean("show_price", false);
	}

	@Override
	protected final void openDetail(VO infoTabInfo) {
		// The cast means each item handed here must be a PageInfo, or a ClassCastException
		// follows.
		PageInfo pageInfo = (PageInfo) infoTabInfo;
		Bundle args = new Bundle();
		args.putString("id", pageInfo.getId());
		args.putBoolean("show_price", false);
		Photo_Info_Tab_Level2Layout3DetailFragment detailFragment = new Photo_Info_Tab_Level2Layout3DetailFragment(
				Photo_Info_Tab_Level2Layout3InfoListFragment.this, 0);
		detailFragment.setArguments(args);
		pushNext(detailFragment, true);
	}
}
