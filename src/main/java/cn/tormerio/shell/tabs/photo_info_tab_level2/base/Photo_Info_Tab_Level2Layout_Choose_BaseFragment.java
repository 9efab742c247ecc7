/*
 * Category-bar page. onCreateView builds the arrows, the refreshable list and its adapter, then
 * requests the module's categories. The category request and every page request share one
 * requester and one httpRequestDidFinish, which tells them apart by comparing the URL with
 * categoryUrl. A category reply builds the bar adapter, lets the subclass attach its listeners,
 * marks the first category as selected and calls onRefresh, which clears the list and loads page 1
 * of that category; later page replies fill m_aPageInfos as a paged list. loadPage sends whatever
 * mCategorycode holds, so another category's items are fetched only after that field changes.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.AppsChooseView;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.RefreshListViewListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.base.vo.nh.CategoryVO;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 图文二级的分类页: 上方是模块的分类栏(两端箭头), 下方是所选分类的图文列表(分页: 下拉刷新, 加载更多)。
 * 打开时读取分类并选中第一个; 子类提供列表的适配器, 处理分类、箭头和条目的点击
 */
public abstract class Photo_Info_Tab_Level2Layout_Choose_BaseFragment extends AppsRootFragment implements
		HttpRequestListener, CancelLoadingListener, OnItemClickListener, RefreshListViewListener,
		Photo_Info_Tab_Level2_layout2_Choose_BaseAdapterListener {

	protected Context mContext;
	protected LoadingDialog loadingDialog;
	protected HttpRequester request;
	private String serverUrl;
	/**
	 * Kept so httpRequestDidFinish can recognise the category reply; every other reply is treated
	 * as a list page.
	 */
	private String categoryUrl;
	/** 模块的分类 */
	protected List<CategoryVO> mCategoryVOList = new ArrayList<CategoryVO>();
	/** 分类栏的适配器 */
	protected Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter mPhotoInfoTabLevel2layout2ChooseBaseAdapter;
	protected AppsChooseView mAppsChooseView;
	/** 所选分类的图文 */
	protected List<PageInfo> m_aPageInfos = new ArrayList<PageInfo>();
	protected AppsRefreshListView m_vCategoryListView;
	/**
	 * Built once in onCreateView over m_aPageInfos and afterwards only notified, never replaced.
	 */
	private AppsBaseAdapter<PageInfo> listAdapter;
	private AppsEmptyView emptyView;
	/** 所选分类的名字、下划线、编码和位置 */
	protected TextView mSelectTextView;
	protected ImageView mCategorySelectLine;
	protected String mCategorycode;
	protected int mSelectposition;
	/** 已读到的页 */
	protected int current = 1;

	/** 图文列表的适配器 */
	protected abstract AppsBaseAdapter<PageInfo> getListViewAdapyer(List<PageInfo> m_aPageInfos);

	protected abstract String getCustomizeTabId();

	/** 设置分类栏的点击监听 */
	public abstract void setListent();

	/** 点击左箭头: 选中左边的分类 */
	public abstract void leftImageClick(View v);

	/** 点击右箭头: 选中右边的分类 */
	public abstract void RigthImageClick(View v);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_choose_base, container, false);
		mContext = getActivity();
		serverUrl = AppsDataInfo.getInstance(mContext).getServer();
		loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);
		// One requester per view serves the category request and every page request.
		request = new HttpRequester(mContext);
		mAppsChooseView = (AppsChooseView) view.findViewById(R.id.level2_choose_view);
		// true marks the left arrow and false the right; both call abstract methods that
		// subclasses implement.
		view.findViewById(R.id.level2_choose_left).setOnClickListener(new ChooseArrowClickListener(this, true));
		view.findViewById(R.id.level2_choose_right).setOnClickListener(new ChooseArrowClickListener(this, false));
		emptyView = (AppsEmptyView) view.findViewById(R.id.level2_choose_emptyview);
		m_vCategoryListView = (AppsRefreshListView) view.findViewById(R.id.level2_choose_listview);
		m_vCategoryListView.setPullRefreshEnable(true);
		m_vCategoryListView.setPullLoadEnable(true);
		m_vCategoryListView.setRefreshListViewListener(this);
		m_vCategoryListView.setOnItemClickListener(this);
		listAdapter = getListViewAdapyer(m_aPageInfos);
		m_vCategoryListView.setAdapter(listAdapter);

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		categoryUrl = serverUrl + "/Apps123/tabs_getPhotoInfoTabCategoryList.action";
		loadingDialog.show(HtmlTextUtils.getString(mContext, R.string.str_loading));
		// The list stays empty until this reply picks a category and triggers page 1.
		request.post(this, categoryUrl, params);
		return view;
	}

	/** 读取所选分类的第 page 页 */
	private void loadPage(int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		// mCategorycode is null until the category reply sets it, so a refresh before then sends a
		// null category.
		params.put("categoryId", mCategorycode);
		params.put("current", String.valueOf(page));
		params.put("jsoncallback", "apps123callback");
		loadingDialog.show(HtmlTextUtils.getString(mContext, R.string.str_loading));
		request.post(this, serverUrl + "/Apps123/tabs_getPhotoInfoTabFromL2ToL1.action", params);
	}

	/** 重新读取所选分类(第一页) */
	@Override
	public void onRefresh() {
		// Clearing first empties the screen at once; the page-1 reply would clear the list again
		// anyway.
		m_aPageInfos.clear();
		listAdapter.notifyDataSetChanged();
		loadPage(1);
	}

	@Override
	public void onLoadMore() {
		// current is updated only by replies. Example: with page 2 loaded, current is 2 and this
		// requests page 3.
		loadPage(current + 1);
	}

	@Override
	public void httpRequestDidFinish(HttpRequester requester, String url, String result) {
		onCancelLoadingDialog();
		// The stop calls run for both kinds of reply, the category one included.
		m_vCategoryListView.stopRefresh();
		m_vCategoryListView.stopLoadMore();
		// An exact match with the stored category URL; page requests use a different action path,
		// so they never match.
		if (url.equals(categoryUrl)) {
			try {
				// If parsing throws, mCategoryVOList keeps its previous value, which at first is
				// the empty list.
				mCategoryVOList = CategoryVO.createListFromJSONArray(AppsUtils.subStringToJSONArray(result));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With no categories no page is requested at all and the no-content view is shown.
			if (mCategoryVOList.isEmpty()) {
				showEmpty(true);
				return;
			}
			mPhotoInfoTabLevel2layout2ChooseBaseAdapter = new Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter(mContext,
					mCategoryVOList);
			mAppsChooseView.setAdapter(mPhotoInfoTabLevel2layout2ChooseBaseAdapter);
			// setListent runs after the adapter is on the bar, so the subclass can attach click
			// handling to the adapter.
			setListent();
			// 选中第一个分类
			View first = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(0, null, null);
			mSelectTextView = (TextView) first.findViewById(R.id.gallery_bt);
			mSelectTextView.setTextColor(mContext.getResources().getColor(R.color.category_select_color));
			mCategorySelectLine = (ImageView) first.findViewById(R.id.gallery_line);
			mCategorySelectLine.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
			// The selection is reset to index 0 and its code, so the following onRefresh loads the
			// first category's page 1.
			mSelectposition = 0;
			mCategorycode = mCategoryVOList.get(0).getCode();
			// Reset before onRefresh, so a load-more made before the page-1 reply arrives still
			// counts from the first page.
			current = 1;
			onRefresh();
			// Returning here keeps the category reply from being parsed as a list page below.
			return;
		}
		try {
			JSONObject page = AppsUtils.subStringToJSONObject(result);
			// The reply's page number decides: page 1 replaces m_aPageInfos and later pages
			// append.
			current = page.getInt("current");
			if (current == 1) {
				m_aPageInfos.clear();
			}
			m_aPageInfos.addAll(PageInfo.createListFromJSONArray(page.getJSONArray("pageList")));
			// Example: with count 30 and 10 items per page, the third reply fills 30 rows and
			// marks the last page.
			m_vCategoryListView.setIsLastPage(m_aPageInfos.size() >= page.getInt("count"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		listAdapter.notifyDataSetChanged();
		if (m_aPageInfos.isEmpty()) {
			showEmpty(true);
		} else {
			emptyView.setVisibility(View.GONE);
			m_vCategoryListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester requester, String url) {
		onCancelLoadingDialog();
		m_vCategoryListView.stopRefresh();
		m_vCategoryListView.stopLoadMore();
		// Rows already shown stay on a failure. When the category request itself fails the list is
		// still empty, so no-network is shown.
		if (m_aPageInfos.isEmpty()) {
			showEmpty(false);
		}
	}

	/** 没有内容或没有网络时显示提示 */
	private void showEmpty(boolean isResult) {
		m_vCategoryListView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		if (isResult) {
			emptyView.setEmptyContentShow();
		} else {
			emptyView.setNotNetShow();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
