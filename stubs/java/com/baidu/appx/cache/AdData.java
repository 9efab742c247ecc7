// Stand-in for the Baidu ad SDK's AdData (the ad service cannot be had here): an ad as the ad service answers it, its app and its pictures.
package com.baidu.appx.cache;

import org.json.JSONObject;

public class AdData {

	public enum AdType {
		BANNER, INTERSTITIAL
	}

	public enum ShowMode {
		TEXT_IMAGE, IMAGE
	}

	private final AppInfo appInfo = new AppInfo();
	private final Creative creative = new Creative();

	/** {"appInfo": {"iconUrl"}, "creative": {"picTxtUrl", "picOrgUrl"}} */
	public static AdData fromJson(JSONObject json) {
		AdData ad = new AdData();
		JSONObject app = json.optJSONObject("appInfo");
		JSONObject creative = json.optJSONObject("creative");
		ad.appInfo.iconUrl = app == null ? "" : app.optString("iconUrl");
		ad.creative.picTxtUrl = creative == null ? "" : creative.optString("picTxtUrl");
		ad.creative.picOrgUrl = creative == null ? "" : creative.optString("picOrgUrl");
		return ad;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public Creative getCreative() {
		return creative;
	}

	public static class AppInfo {
		String iconUrl;

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}
	}

	public static class Creative {
		String picTxtUrl;
		String picOrgUrl;

		public String getPicTxtUrl() {
			return picTxtUrl;
		}

		public void setPicTxtUrl(String picTxtUrl) {
			this.picTxtUrl = picTxtUrl;
		}

		public String getPicOrgUrl() {
			return picOrgUrl;
		}

		public void setPicOrgUrl(String picOrgUrl) {
			this.picOrgUrl = picOrgUrl;
		}
	}
}
