// Stand-in for the Baidu map SDK's OverlayItem (the SDK cannot be had here): a marked point (its title and text are drawn by the map, which is not).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {

	private final GeoPoint point;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
