/*
 * Shows the merchant's branches as markers on a map. While the branch list is empty, each resume
 * runs initData, which posts the module's tab id to the server behind a loading dialog; the reply
 * fills mBranchesInforsList, and showBranches draws one overlay and centres the map on it. A
 * single pop-up view is added to the map once and kept hidden; BranchOverlay and
 * PopViewClickListener receive this fragment and work on its package-visible fields, and
 * showDetail pushes a detail page for mShowBranchesInfors.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.BranchesInfors;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 分店查询版式4: 在地图上标出各分店, 点分店弹出气泡, 点气泡进入分店详情
 */
public class Branches_EnquiryLayout4Fragment extends AppsRootFragment implements HttpRequestListener, CancelLoadingListener {

	MapView mapView;
	MapController mMapController;
	/** 分店的标记 */
	Drawable marker;
	/** 地图上的气泡 */
	View popView;
	List<BranchesInfors> mBranchesInforsList = new ArrayList<BranchesInfors>();
	/** 气泡所示的分店 */
	BranchesInfors mShowBranchesInfors;
	int selectposition;

	private Context mContext;
	private HttpRequester request;
	private LoadingDialog loadingDialog;
	private AppsEmptyView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout4, container, false);
		mContext = getActivity();
		mapView = (MapView) view.findViewById(R.id.branches_enquiry_mapview);
		mMapController = mapView.getController();
		emptyView = (AppsEmptyView) view.findViewById(R.id.branches_enquiry_emptyview);
		marker = getResources().getDrawable(R.drawable.branches_enquiry_marker);
		// The pop-up is inflated without a parent so it can be added to the map view, anchored at
		// its bottom centre, and hidden until a branch is chosen.
		popView = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout4_pop, null);
		popView.setOnClickListener(new PopViewClickListener(this));
		mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, 0, 0, MapView.LayoutParams.BOTTOM_CENTER));
		popView.setVisibility(View.GONE);
		loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty list means no load has filled it yet, or the last reply held no branches, so
		// returning to the page retries; a filled list is not fetched again.
		if (mBranchesInforsList.isEmpty()) {
			initData();
		}
	}

	void initData() {
		// The requester is created once and reused by later reloads.
		if (request == null) {
			request = new HttpRequester(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		loadingDialog.show(HtmlTextUtils.getString(mContext, R.string.str_loading));
		request.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/Apps123/tabs_getBranchesEnquiry.action", params);
	}

	@Override
	public void httpRequestDidFail(HttpRequester httpRequester, String url) {
		// A failure keeps the previous list, so an empty list is fetched again on the next resume.
		onCancelLoadingDialog();
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNotNetShow();
	}

	@Override
	public void httpRequestDidFinish(HttpRequester httpRequester, String url, String data) {
		onCancelLoadingDialog();
		// An empty reply gives a null array and so an empty list; the loop's null check also
		// covers a reply that yields no array.
		JSONArray array = TextUtils.isEmpty(data) ? null : AppsUtils.subStringToJSONArray(data);
		// Cleared before refilling so a reload replaces the branches instead of appending to them.
		mBranchesInforsList.clear();
		for (int i = 0; array != null && i < array.length(); i++) {
			mBranchesInforsList.add(BranchesInfors.createFromJSON(array.optJSONObject(i)));
		}
		if (mBranchesInforsList.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setEmptyContentShow();
		} else {
			emptyView.setVisibility(View.GONE);
			showBranches();
		}
	}

	/** 在地图上标出各分店, 地图以它们为中心并容下它们 */
	void showBranches() {
		// Called only with a non-empty list; with none the bounds would stay at their starting
		// extremes, which start opposite so the first branch sets all four.
		BranchOverlay overlay = new BranchOverlay(this, marker, mapView);
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
		for (BranchesInfors branch : mBranchesInforsList) {
			// Degrees are scaled to millionths and truncated to the integers GeoPoint takes; e.g.
			// 22.5 becomes 22500000.
			GeoPoint point = new GeoPoint((int) (branch.getLatitude() * 1E6), (int) (branch.getLongitude() * 1E6));
			overlay.items.add(new OverlayItem(point, branch.getBranchName(), branch.getAddress()));
			minLat = Math.min(minLat, point.getLatitudeE6());
			maxLat = Math.max(maxLat, point.getLatitudeE6());
			minLon = Math.min(minLon, point.getLongitudeE6());
			maxLon = Math.max(maxLon, point.getLongitudeE6());
		}
		// Clearing first keeps a single branch overlay after repeated loads.
		mapView.getOverlays().clear();
		mapView.getOverlays().add(overlay);
		// The centre is the midpoint of the bounding box and the spans are its height and width in
		// millionths; e.g. latitudes 22.5 and 22.7 give centre 22600000 and latitude span 200000.
		// Posting runs the centring later on the UI thread, after the current work.
		mapView.post(new MapCenterZoomTask(this, new GeoPoint((minLat + maxLat) / 2, (minLon + maxLon) / 2),
				maxLat - minLat, maxLon - minLon));
	}

	/** 进入气泡所示分店的详情 */
	void showDetail() {
		// The detail page is placed one navigation level deeper than this page.
		Branches_Enquiry_layout4DetailFragment detail = new Branches_Enquiry_layout4DetailFragment(navigationFragment, fragmentLevel + 1);
		Bundle bundle = new Bundle();
		// Requires mShowBranchesInfors to be set before the pop-up is tapped; the branch is sent
		// whole, and its name also serves as the title.
		bundle.putSerializable("mShowBranchesInfors", mShowBranchesInfors);
		bundle.putString("title", mShowBranchesInfors.getBranchName());
		detail.setArguments(bundle);
		navigationFragment.pushNext(detail, true);
	}

	@Override
	public void onCancelLoadingDialog() {
		// The dialog is null until onCreateView has run.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
