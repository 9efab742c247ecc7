/*
 * Parses the JSON text captured at construction and returns its "link" string when callback runs,
 * or null when that fails.
 */
package cn.tormerio.shell.tabs.link_web.layout1;

import cn.tormerio.base.utilities.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class LinkUrlCallback implements ResultCallback {
	final Link_WebLayout1Fragment fragment;
	private final String data;

	LinkUrlCallback(Link_WebLayout1Fragment fragment,
			String data) {
		this.fragment = fragment;
		this.data = data;
	}

	@Override
	public final Object callback() {
		String url = null;
		try {
			JSONObject json = new JSONObject(this.data);
			url = json.getString("link");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}
}
