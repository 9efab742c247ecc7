// Stand-in for the Baidu ad SDK's StorageUtil (the ad service cannot be had here): where the ad files are kept on the device.
package com.baidu.appx.g;

import android.os.Environment;

import java.io.File;

public final class StorageUtil {

	private StorageUtil() {
	}

	public static String getStorageDir() {
		return Environment.getExternalStorageDirectory() + File.separator + "appx";
	}
}
