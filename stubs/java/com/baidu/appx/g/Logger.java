// Stand-in for the Baidu ad SDK's Logger (the ad service cannot be had here): writes to the Android log.
package com.baidu.appx.g;

import android.util.Log;

public final class Logger {

	private Logger() {
	}

	public static void log(String message) {
		Log.d("appx", message);
	}

	public static void logError(Object error) {
		Log.e("appx", String.valueOf(error));
	}
}
