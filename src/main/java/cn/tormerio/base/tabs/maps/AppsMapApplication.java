/*
 * Application subclass holding the shared Baidu BMapManager field, which stays null until assigned
 * elsewhere. Its nested general listener only logs the network and permission error codes the map
 * engine reports.
 */
package cn.tormerio.base.tabs.maps;

import android.app.Application;

import cn.tormerio.base.utilities.AppsLog;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * 应用: 持有全局的百度地图管理器, 由第一个用到地图的页面初始化
 */
public class AppsMapApplication extends Application {

	/** 百度地图管理器 */
	public BMapManager mapManager = null;

	/** 地图引擎的网络与授权状态 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			AppsLog.e("AppsMapApplication", "network error " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			AppsLog.e("AppsMapApplication", "key error " + iError);
		}
	}
}
