/*
 * Paged list base for one category. onCreateView builds the refreshable list with an adapter over
 * dataList and asks loadPage for page 1; pull-to-refresh asks for page 1 again and load-more for
 * current + 1. The base loadPage is empty, so a subclass must send the request with this fragment
 * as listener. httpRequestDidFinish then reads the page number from the reply, clears dataList on
 * page 1, appends the items and marks the last page once the server's count is reached. Several
 * hooks come in pairs where the first only delegates to the second.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.RefreshListViewListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.base.vo.VO;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 图文二级: 一个分类的图文列表。打开时读第一页, 下拉刷新重读第一页, 点击"加载更多"读下一页;
 * 子类发出第 current 页的请求(loadPage)、提供适配器, 点击条目时打开它的详情(openDetail)
 */
@SuppressLint("ValidFragment")
public abstract class Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<T extends VO> extends AppsRootFragment implements
		HttpRequestListener, CancelLoadingListener, OnItemClickListener, RefreshListViewListener {

	protected Context context;
	protected String serverUrl;
	protected String requestUrl;
	/** 分类 id */
	protected String categoryId;
	protected HttpRequester httpRequest;
	protected LoadingDialog loadingDialog;
	/** 已读到的页 */
	protected int current = 1;
	/**
	 * Handed to the adapter by reference and only cleared or appended to, never replaced, so
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	protected List<T> dataList = new ArrayList<T>();
	private BaseAdapter adapter;
	private AppsRefreshListView listView;
	private AppsEmptyView emptyView;

	/** 列表的适配器 */
	protected abstract BaseAdapter createAdapter(List<T> list);

	/** 发出第 current 页的请求 */
	protected void loadPage(int current) {
	}

	/** 模块 id(getCustomizeTabId 同) */
	protected String getTabId() {
		return getCustomizeTabId();
	}

	protected String getCustomizeTabId() {
		return null;
	}

	/** 打开详情时附加的参数(putDefaults 同) */
	protected void addShowPriceArgument(Bundle bundle) {
		putDefaults(bundle);
	}

	protected void putDefaults(Bundle bundle) {
	}

	/** 打开条目的详情(onItemSelected 同) */
	protected void openDetail(VO vo) {
		onItemSelected(vo);
	}

	protected void onItemSelected(VO vo) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_info_list, container, false);
		context = getActivity();
		serverUrl = AppsDataInfo.getInstance(context).getServer();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		emptyView = (AppsEmptyView) view.findViewById(R.id.level2_info_emptyview);
		listView = (AppsRefreshListView) view.findViewById(R.id.level2_info_listview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setRefreshListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = createAdapter(dataList);
		listView.setAdapter(adapter);
		// The base loadPage does nothing, so without a subclass override no request goes out and
		// the list stays blank.
		loadPage(1);
		return view;
	}

	@Override
	public void onRefresh() {
		loadPage(1);
	}

	@Override
	public void onLoadMore() {
		// current changes only when a reply arrives. Example: with pages 1 and 2 loaded, current
		// is 2 and load-more asks for page 3.
		loadPage(current + 1);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void httpRequestDidFinish(HttpRequester requester, String url, String result) {
		onCancelLoadingDialog();
		// Both stop calls run for every reply, since it may answer either a refresh or a
		// load-more.
		listView.stopRefresh();
		listView.stopLoadMore();
		try {
			JSONObject page = AppsUtils.subStringToJSONObject(result);
			current = page.getInt("current");
			// The page number comes from the reply: page 1 replaces the list, so a refresh drops
			// older pages, and later pages append.
			if (current == 1) {
				dataList.clear();
			}
			for (PageInfo info : PageInfo.createListFromJSONArray(page.getJSONArray("pageList"))) {
				// The cast to T is unchecked and erased at runtime, so a T that is not PageInfo
				// only fails where items are read as T.
				dataList.add((T) info);
			}
			// Example: with count 25 and 10 items per page, the third reply brings dataList to 25
			// and marks the last page.
			listView.setIsLastPage(dataList.size() >= page.getInt("count"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		if (dataList.isEmpty()) {
			showEmpty(true);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester requester, String url) {
		onCancelLoadingDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
		// A failure keeps rows already shown; only an empty list switches to the no-network view.
		if (dataList.isEmpty()) {
			showEmpty(false);
		}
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
		if (position < dataList.size()) {
			openDetail(dataList.get(position));
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
