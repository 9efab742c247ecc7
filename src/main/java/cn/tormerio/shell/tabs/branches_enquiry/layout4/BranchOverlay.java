/*
 * Supplies the Baidu ItemizedOverlay with branch markers and, when one is tapped, fills and shows
 * the fragment's shared pop-up bubble. The overlay reads its markers from the public items list,
 * and a tap index is also used on the fragment's mBranchesInforsList, so the two lists must stay
 * in the same order. onTap(int) records the selection on the fragment, moves the pop-up to the
 * tapped point, sets its title and address, and only then makes it visible.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 将地图上的气泡图，弹出文字气泡展开(用自定义的view填充)
 */
final class BranchOverlay extends ItemizedOverlay<OverlayItem> {
	final Branches_EnquiryLayout4Fragment fragment;
	public List<OverlayItem> items = new ArrayList<OverlayItem>();
	private Context context = null;

	/**
	 * 构造函数
	 * 
	 * @param marker
     *            用于在地图上标识位置点
     * @param mMapView
	 */
	public BranchOverlay(Branches_EnquiryLayout4Fragment fragment, Drawable marker,
			MapView mMapView) {
		super(marker, mMapView);
		this.fragment = fragment;
	}

	@Override
	protected OverlayItem createItem(int i) {
		// The index comes from the base overlay and must be within items; size() reports the same
		// list.
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	protected boolean onTap(int i) {
		// The tapped marker's index picks the branch from the fragment's list, so items and
		// mBranchesInforsList must hold matching entries at each index.
		fragment.mShowBranchesInfors = fragment.mBranchesInforsList.get(i);
		fragment.selectposition = i;
		int markerWidth = fragment.marker.getIntrinsicWidth();
		// The bubble is anchored bottom-centre at the marker's point, shifted 3 px left and moved
		// up by the marker's intrinsic width; a 40 px wide marker lifts it 40 px so it sits above
		// the icon.
		fragment.mapView.updateViewLayout(fragment.popView,
				new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, getItem(i).getPoint(),
						-3,
						-markerWidth,
						MapView.LayoutParams.BOTTOM_CENTER));
		TextView titleView = (TextView) fragment.popView
				.findViewById(R.id.map_title);
		TextView bubbleText = (TextView) fragment.popView
				.findViewById(R.id.map_bubbleText);
		titleView.setText(fragment.mShowBranchesInfors.getBranchName());
		bubbleText.setText(fragment.mShowBranchesInfors.getAddress());

		fragment.popView.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mMapView) {
		// The base class still sees the map tap, but returning false reports it as not consumed.
		super.onTap(pt, mMapView);
		return false;
	}
}
