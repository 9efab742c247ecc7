/*
 * Lazily creates one shared holder of the app ID, read once from AppConfig, and of the app's
 * display label.
 */
package cn.tormerio.base.vo;

import android.content.Context;

import com.apps.config.AppConfig;

/**
 * 项目信息
 */
public final class AppsProjectInfo {

	private static AppsProjectInfo instance;

	public String appID;
	private final Context context;

	/**
	 * Keeps the application context, so the single instance does not hold the caller's Activity; a
	 * missing "appID" config value becomes an empty string.
	 */
	private AppsProjectInfo(Context context) {
		this.context = context.getApplicationContext();
		this.appID = AppConfig.getInstance().getValue("appID", "");
	}

	/**
	 * Only the first call's context is used; later callers get the existing instance, whatever
	 * context they pass.
	 */
	public static synchronized AppsProjectInfo getInstance(Context context) {
		if (instance == null) {
			instance = new AppsProjectInfo(context);
		}
		return instance;
	}

	public String getAppID() {
		return appID;
	}

	public String getAppName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
