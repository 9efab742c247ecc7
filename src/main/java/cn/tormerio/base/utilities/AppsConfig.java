/*
 * Reads and writes single values in private SharedPreferences files, choosing the typed getter or
 * putter from the type code.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写配置文件(SharedPreferences)
 * type: 2 boolean, 3 float, 5 String
 */
public final class AppsConfig {

	public static Object readConfig(Context context, String fileName, String key, Object defaultValue, int type) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		switch (type) {
		case 2:
			// defaultValue must match the type code, since a null passed with type 2 or 3 fails
			// when it is unboxed. Any other code returns defaultValue without reading.
			return sp.getBoolean(key, (Boolean) defaultValue);
		case 3:
			return sp.getFloat(key, (Float) defaultValue);
		case 5:
			return sp.getString(key, (String) defaultValue);
		default:
			return defaultValue;
		}
	}

	public static void saveConfig(Context context, String fileName, String key, Object value, int type, boolean commit) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		switch (type) {
		case 2:
			editor.putBoolean(key, (Boolean) value);
			break;
		case 3:
			editor.putFloat(key, (Float) value);
			break;
		case 5:
			editor.putString(key, (String) value);
			break;
		default:
			// An unknown type code returns before anything is written.
			return;
		}
		// commit writes synchronously and blocks the caller, while apply queues the write in the
		// background.
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
