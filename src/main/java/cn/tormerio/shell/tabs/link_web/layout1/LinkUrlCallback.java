package cn.tormerio.shell.tabs.link_web.layout1;

import cn.tormerio.base.utilities.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class LinkUrlCallback implements ResultCallback {
	final Link_WebLayout1Fragment fragment;
	private final String data;

	LinkUrlCallback(Link_WebLayout1Fragment paramGridLayout1Fragment,
			String paramString) {
		this.fragment = paramGridLayout1Fragment;
		this.data = paramString;
	}

	@Override
	public final Object callback() {
		String url = null;
		try {
			JSONObject localJSONObject = new JSONObject(this.data);
			url = localJSONObject.getString("link");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}
}
