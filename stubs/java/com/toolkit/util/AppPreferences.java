// Stand-in for the toolkit's AppPreferences (com.toolkit.util, an outside SDK that no registry serves): the values the app is configured with, data.info's top-level keys (appID, kickAction, upload_image_uri).
package com.toolkit.util;

import com.apps.config.AppConfig;

public final class AppPreferences {

	private static final AppPreferences INSTANCE = new AppPreferences();

	public static AppPreferences getInstance() {
		return INSTANCE;
	}

	public String getValue(String key, String defaultValue) {
		return AppConfig.getInstance().getValue(key, defaultValue);
	}
}
