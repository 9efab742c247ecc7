/*
 * Holds a map point and latitude and longitude spans. When run, it centres the fragment's map
 * controller on the point and then zooms so the given spans fit on screen.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import com.baidu.platform.comapi.basestruct.GeoPoint;

//在地图上显示点
final class MapCenterZoomTask implements Runnable {
	final Branches_EnquiryLayout4Fragment fragment;
	
	MapCenterZoomTask(Branches_EnquiryLayout4Fragment fragment, GeoPoint geoPoint, int e6SpanLat, int e6SpanLng) {
		this.fragment = fragment;
		this.point = geoPoint;
		this.latSpan = e6SpanLat;
		this.lonSpan = e6SpanLng;
	}

	private final GeoPoint point;
	private final int latSpan;
	private final int lonSpan;

	@Override
	public final void run() {
		// The map is centred before zooming, so the span is fitted around the new centre.
		fragment.mMapController.setCenter(point);
		fragment.mMapController.zoomToSpan(latSpan, lonSpan);
	}
}
