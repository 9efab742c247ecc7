/*
 * A lazily created singleton that reads one JSON object from a bundled resource and answers string
 * lookups with a caller-given default.
 */
package com.apps.config;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * 应用配置:data.info 顶层的键值
 */
public final class AppConfig {

	private static AppConfig instance;
	private JSONObject values = new JSONObject();

	private AppConfig() {
		// Any failure to read or parse is only printed, leaving values as the empty object, so
		// every lookup then yields its default.
		try {
			InputStream is = AppConfig.class.getClassLoader().getResourceAsStream("assets/projectinfo/doc/data.info");
			values = new JSONObject(IOUtils.toString(is, "UTF-8"));
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public String getValue(String key, String defaultValue) {
		return values.optString(key, defaultValue);
	}
}
