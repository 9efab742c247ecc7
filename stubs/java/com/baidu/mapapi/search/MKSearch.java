// Stand-in for the Baidu map SDK's MKSearch (the SDK cannot be had here): there is no geocoding service, so a reverse geocode answers "no result".
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	/** The SDK's MKEvent.ERROR_RESULT_NOT_FOUND. */
	static final int ERROR_RESULT_NOT_FOUND = 100;

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint point) {
		if (listener != null) {
			listener.onGetAddrResult(null, ERROR_RESULT_NOT_FOUND);
		}
		return 0;
	}
}
