// Stand-in for the Baidu map SDK's ItemizedOverlay (the SDK cannot be had here): a layer of marked points; a tap on a point's place taps that item.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class ItemizedOverlay<Item extends OverlayItem> {

	/** The marker and the map draw the items, which the stand-in does not. */
	public ItemizedOverlay(Drawable marker, MapView mapView) {
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	public Item getItem(int i) {
		return createItem(i);
	}

	protected boolean onTap(int i) {
		return false;
	}

	/** A tap on the map: the item standing at that point is tapped. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		for (int i = 0; i < size(); i++) {
			if (getItem(i).getPoint().equals(point)) {
				return onTap(i);
			}
		}
		return false;
	}
}
