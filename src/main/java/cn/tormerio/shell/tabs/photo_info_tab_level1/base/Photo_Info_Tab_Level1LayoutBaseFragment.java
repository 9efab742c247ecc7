/*
 * Base for level-one photo/info list pages. It fetches the module's list, keeps it in pageInfos
 * and shows it in a ListView, switching to an empty view when nothing comes back or the request
 * fails. Subclasses supply the row adapter and the action for a tapped item; the AdapterView click
 * turns a row position into the matching PageInfo. pageInfos lives on the fragment, not the view,
 * so a recreated view reuses the loaded list instead of requesting again.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level1.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.base.vo.VO;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 图文一级列表的基类: 读取模块的图文列表并显示, 子类提供列表的适配器和点击条目后打开的详情页
 */
public abstract class Photo_Info_Tab_Level1LayoutBaseFragment extends AppsRootFragment implements HttpRequestListener,
		CancelLoadingListener, OnItemClickListener {

	protected Context context;
	protected LoadingDialog loadingDialog;
	protected HttpRequester request;
	protected ArrayList<PageInfo> pageInfos = new ArrayList<PageInfo>();
	private ListView listView;
	private AppsEmptyView emptyView;
	/**
	 * Server base URL, read once in onCreate and joined with the action path in loadData.
	 */
	private String server;

	/** 列表的适配器 */
	protected abstract AppsBaseAdapter getListViewAdapyer(List dataList);

	/** 点击条目: 打开它的详情页 */
	protected abstract void onItemClick(VO vo);

	/** 打开详情页时附加的参数 */
	protected void onPutArguments(Bundle args) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog and server are set up in onCreate, so they exist before onCreateView can call
		// loadData.
		context = getActivity();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		server = AppsDataInfo.getInstance(context).getServer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level1_base, container, false);
		listView = (ListView) view.findViewById(R.id.photo_info_level1_listview);
		emptyView = (AppsEmptyView) view.findViewById(R.id.photo_info_level1_emptyview);
		listView.setOnItemClickListener(this);
		// Only an empty list triggers a request; a list kept from before is shown straight away
		// with a new adapter.
		if (pageInfos.isEmpty()) {
			loadData();
		} else {
			listView.setAdapter(getListViewAdapyer(pageInfos));
		}
		return view;
	}

	/** 读取模块的图文列表 */
	public void loadData() {
		// The requester is created on first use and reused for later loads.
		if (request == null) {
			request = new HttpRequester(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		// fragmentInfo must already be set, since its tab id selects which list the server
		// returns.
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		String url = new StringBuffer().append(server).append("/Apps123/tabs_getPhotoInfoTabList.action").toString();
		loadingDialog.show(HtmlTextUtils.getString(context, R.string.str_loading));
		request.post(this, url, params);
	}

	@Override
	public void httpRequestDidFinish(HttpRequester requester, String url, String result) {
		onCancelLoadingDialog();
		// Cleared before parsing, so a reply that fails to parse leaves an empty list and the
		// no-content view rather than stale rows.
		pageInfos.clear();
		try {
			JSONArray array = TextUtils.isEmpty(result) ? null : AppsUtils.subStringToJSONArray(result);
			if (array != null) {
				pageInfos.addAll(PageInfo.createListFromJSONArray(array));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A successful but empty reply shows no-content, while httpRequestDidFail shows
		// no-network.
		if (pageInfos.isEmpty()) {
			showEmpty(true);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Each load sets a new adapter instead of notifying the old one.
			listView.setAdapter(getListViewAdapyer(pageInfos));
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester requester, String url) {
		onCancelLoadingDialog();
		showEmpty(false);
	}

	/** 没有内容或没有网络时显示提示 */
	private void showEmpty(boolean isResult) {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		if (isResult) {
			emptyView.setEmptyContentShow();
		} else {
			emptyView.setNotNetShow();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions beyond the list are ignored, so only real items reach the subclass.
		if (position < pageInfos.size()) {
			// Calls the abstract onItemClick(VO) overload, not this method again.
			onItemClick(pageInfos.get(position));
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
