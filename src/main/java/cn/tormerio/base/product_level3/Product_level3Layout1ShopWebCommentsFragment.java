/*
 * Shows a shop's name and comment count above a paged list of its comments loaded from the server.
 * loadPage records the requested page in loadingPage and posts the request. On success that page
 * becomes currentPage: page 1 replaces the list and later pages append to it. Pull-to-refresh asks
 * for page 1 and load-more asks for currentPage + 1. Every reply or failure closes the loading
 * dialog, stops both list animations and switches between the list and the empty view.
 */
package cn.tormerio.base.product_level3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.RefreshListViewListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.GroupShopCommentBean;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商家网友点评: 商家名称与点评数, 商家的点评列表(最新的在前), 点击"加载更多"加载下一页
 */
public class Product_level3Layout1ShopWebCommentsFragment extends AppsNormalFragment
		implements HttpRequestListener, RefreshListViewListener, CancelLoadingListener {
	private AppsRefreshListView commentListView;
	private AppsEmptyView emptyView;
	private ShopCommentListAdapter commentAdapter;
	private List<GroupShopCommentBean> commentList = new ArrayList<GroupShopCommentBean>();
	private LoadingDialog loadingDialog;
	private String branchInfoId;
	/**
	 * Last page that loaded successfully. It changes only in httpRequestDidFinish.
	 */
	private int currentPage = 1;
	/**
	 * Page of the request in flight. It becomes currentPage only when that request succeeds, so if
	 * currentPage is 2 and loading page 3 fails, the next load-more asks for 3 again.
	 */
	private int loadingPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_product_level3_layout1_shop_comments, container, false);
		Bundle bundle = getArguments();
		TextView content = (TextView) view.findViewById(R.id.shop_sub_content);
		// Argument keys as written: "name", "commnet" and "branchInfoId". A missing value is
		// concatenated as the text "null".
		content.setText(bundle.getString("name") + " (" + bundle.getString("commnet") + ")");
		branchInfoId = bundle.getString("branchInfoId");
		emptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		commentListView = (AppsRefreshListView) view.findViewById(R.id.shop_comments_list);
		commentAdapter = new ShopCommentListAdapter(commentList, getActivity());
		commentListView.setAdapter(commentAdapter);
		commentListView.setPullLoadEnable(true);
		commentListView.setPullRefreshEnable(true);
		commentListView.setRefreshListViewListener(this);
		loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog, this);
		// The first page is requested as soon as the view is built.
		loadPage(1);
		return view;
	}

	// 按页码加载点评
	private void loadPage(int page) {
		loadingPage = page;
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put("branchInfoId", branchInfoId);
		// Pages are numbered from 1 and sent as text.
		params.put("current", page + "");
		loadingDialog.show(HtmlTextUtils.getString(getActivity(), R.string.str_loading));
		new HttpRequester(getActivity()).post(this, AppsDataInfo.getInstance(getActivity()).getServer()
				+ "/Apps123/tabs_getCommentList.action", params);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.shop_web_comments));
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last successful one. currentPage advances only when the
		// reply arrives.
		loadPage(currentPage + 1);
	}

	@Override
	public void onRefresh() {
		loadPage(1);
	}

	@Override
	public void onCancelLoadingDialog() {
		// Used as the LoadingDialog cancel callback and by both reply handlers. Cancelling only
		// closes the dialog; a reply that arrives later still updates the list.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void httpRequestDidFinish(HttpRequester httpRequester, String url, String response) {
		JSONObject json = AppsUtils.subStringToJSONObject(response);
		// A reply that yields no JSON object takes the failure path, so the list keeps its items
		// and shows the no-network state when empty.
		if (json == null) {
			httpRequestDidFail(httpRequester, url);
			return;
		}
		onCancelLoadingDialog();
		commentListView.stopLoadMore();
		commentListView.stopRefresh();
		currentPage = loadingPage;
		// Page 1, from the first load or a refresh, replaces the list; any later page appends.
		if (currentPage == 1)
			commentList.clear();
		// A missing "pageList" is read as "[]" and adds nothing.
		commentList.addAll(JSON.parseArray(json.optString("pageList", "[]"), GroupShopCommentBean.class));
		commentAdapter.setCount(commentList);
		// The list is marked last-page once the items held reach the server's "count"; a missing
		// count reads as 0 and ends paging at once. With count 25 and 10 items per page, after
		// page 3 the list holds 25 and load-more stops.
		commentListView.setIsLastPage(commentList.size() >= json.optInt("count"));
		refreshView(true);
	}

	@Override
	public void httpRequestDidFail(HttpRequester httpRequester, String url) {
		onCancelLoadingDialog();
		commentListView.stopLoadMore();
		commentListView.stopRefresh();
		refreshView(false);
	}

	private void refreshView(boolean isNet) {
		// The list and the empty view swap on item count, so earlier items stay visible after a
		// failed refresh.
		commentListView.setVisibility(commentList.size() == 0 ? View.GONE : View.VISIBLE);
		emptyView.setVisibility(commentList.size() == 0 ? View.VISIBLE : View.GONE);
		// After a good reply the empty view shows the no-comments text; after a failure it shows
		// the no-network state.
		if (isNet)
			emptyView.setEmptyContentShow(getResources().getString(R.string.sqphoto_info_base_no_comment_title));
		else
			emptyView.setNotNetShow();
	}
}
