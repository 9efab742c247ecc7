// Part of the backend stand-in (BackendServer), which replaces the app's backend that cannot be had here: the endpoints, each answering from BackendServer.data().
package cn.tormerio.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One method per endpoint; to add one, write the method and register its path.
 * Tables in the data are JSON objects keyed by the id the caller sends.
 */
final class Endpoints {

	private Endpoints() {
	}

	static void register(Map<String, Endpoint> endpoints) {
		endpoints.put("/Apps123/tabs_getAboutMerchant.action", Endpoints::aboutMerchant);
		endpoints.put("/Apps123/tabs_getLinkWeb.action", Endpoints::linkWeb);
		endpoints.put("/Backend/tabs_firstInstall", Endpoints::firstInstall);
		endpoints.put("/images/", Endpoints::image);
		endpoints.put("/site/", Endpoints::page);
		MemberEndpoints.register(endpoints);
		MallEndpoints.register(endpoints);
		BranchFormLotteryEndpoints.register(endpoints);
		PhotoEndpoints.register(endpoints);
		MessageEndpoints.register(endpoints);
		CommentEndpoints.register(endpoints);
		PhotoLevel2Endpoints.register(endpoints);
	}

	/** About Merchant layout1/layout2: customizetabId, appId, jsoncallback -> the tab's merchant. */
	static Reply aboutMerchant(Request request) {
		String tabId = request.require("customizetabId");
		request.require("appId");
		return Reply.jsonp(request.get("jsoncallback"), table("aboutMerchant").get(tabId));
	}

	/** Link Web layout1: customizeTabId, appId -> {"link": ...} of the tab. */
	static Reply linkWeb(Request request) {
		String tabId = request.require("customizeTabId");
		request.require("appId");
		return Reply.jsonp(request.get("jsoncallback"), table("linkWeb").get(tabId));
	}

	/** AppsApi.submitDeviceInfo: records the device (by uuid) and answers status and reason. */
	static Reply firstInstall(Request request) {
		String uuid = request.require("uuid");
		JSONArray installs = BackendServer.data().getJSONArray("installs");
		if (installs == null) {
			installs = new JSONArray();
			BackendServer.data().put("installs", installs);
		}
		JSONObject device = null;
		for (int i = 0; i < installs.size() && device == null; i++) {
			if (uuid.equals(installs.getJSONObject(i).getString("uuid"))) {
				device = installs.getJSONObject(i);
			}
		}
		boolean known = device != null;
		if (!known) {
			device = new JSONObject(true);
			installs.add(device);
		}
		for (String name : new String[] { "uuid", "token", "merchantId", "projectId", "platform", "latitude", "longitude" }) {
			device.put(name, request.params.get(name));
		}
		JSONObject result = new JSONObject(true);
		result.put("status", 1);
		result.put("reason", known ? "device updated" : "device registered");
		return Reply.jsonp(request.get("jsoncallback"), result);
	}

	/** /images/NAME: a PNG drawn from data.images[NAME] = {width, height, color}. */
	static Reply image(Request request) {
		JSONObject image = table("images").getJSONObject(request.path.substring("/images/".length()));
		if (image == null) {
			return Reply.status(404, "no such image: " + request.path);
		}
		int rgb = Integer.parseInt(image.getString("color").replace("#", ""), 16);
		return Reply.png(Png.plain(image.getIntValue("width"), image.getIntValue("height"), rgb));
	}

	/** /site/...: the HTML in data.pages[path]. */
	static Reply page(Request request) {
		String html = table("pages").getString(request.path);
		return html == null ? Reply.status(404, "no such page: " + request.path) : Reply.html(html);
	}

	private static JSONObject table(String name) {
		JSONObject table = BackendServer.data().getJSONObject(name);
		return table == null ? new JSONObject() : table;
	}
}
