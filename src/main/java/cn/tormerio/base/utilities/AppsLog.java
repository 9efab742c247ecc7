/*
 * Wraps the android.util.Log error, debug and info calls behind the public enabled switch.
 * Appending an empty string turns a null message into the text "null".
 */
package cn.tormerio.base.utilities;

import android.util.Log;

/**
 * 日志输出
 */
public final class AppsLog {

	public static boolean enabled = true;

	public static void e(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg + "");
		}
	}

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg + "");
		}
	}

	public static void i(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg + "");
		}
	}
}
