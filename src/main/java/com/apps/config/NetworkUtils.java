/*
 * Reports whether the device has a connected active network, and sends a broadcast whose action is
 * built from two AppConfig values. Both static helpers do nothing, or return false, when the
 * context is null.
 */
package com.apps.config;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 与网络相关的一些操作
 * 
 * 
 */
public final class NetworkUtils {
	
	/**
	 * 网络可用状态
	 * @param context 上下文对象
	 * @return 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context , boolean checkType){
		if(context == null)
			return false;
		ConnectivityManager manager = (ConnectivityManager) 
			context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, so the result is false.
		if(networkInfo != null)
		{
			return networkInfo.isConnected();
		}
		return false;
	}
	
	/**
	 * 启动通知服务
	 */
	public static void kickStartNotificationService(Context context){
		if(context!=null){
			try{
				// The action is the kickAction value, an underscore, then the appID value; for
				// example, "kick" and "42" give "kick_42".
				String action = new StringBuffer()
					.append(AppConfig.getInstance().getValue("kickAction" ,null))
						.append("_").append(AppConfig.getInstance().getValue("appID" , null))
							.toString();
				Intent intent = new Intent(action);
				context.sendBroadcast(intent);
			}
			catch(Exception e)
			{
				// Any failure is printed and swallowed, so callers get no signal that the
				// broadcast was not sent.
				e.printStackTrace();
			}
		}
	}
}
