package com.apps.config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 应用配置:data.info 顶层的键值
 */
public final class AppConfig {

	private static AppConfig instance;
	private JSONObject values = new JSONObject();

	private AppConfig() {
		try {
			InputStream is = AppConfig.class.getClassLoader().getResourceAsStream("assets/projectinfo/doc/data.info");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			values = new JSONObject(out.toString("UTF-8"));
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
