// Stand-in for the Baidu map SDK's BMapManager (the SDK cannot be had here): the map engine needs no start, init only keeps its listener.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	MKGeneralListener listener;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}
}
