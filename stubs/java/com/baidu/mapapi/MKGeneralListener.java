// Stand-in for the Baidu map SDK's MKGeneralListener (the SDK cannot be had here): network and key state of the map engine.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
