// Part of the backend stand-in (BackendServer), which replaces the app's backend that cannot be had here: the photo gallery and photo info endpoints.
package cn.tormerio.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Photo Gallery (albums by tab) and Photo Info (items by tab, one item by id). The items of
 * data.photoInfo are keyed by their id and name their tab in customizeTabId.
 */
final class PhotoEndpoints {

	private PhotoEndpoints() {
	}

	static void register(Map<String, Endpoint> endpoints) {
		endpoints.put("/Apps123/tabs_getTheFirstPicture.action", PhotoEndpoints::galleryAlbums);
		endpoints.put("/Apps123/tabs_getPhotoInfoTabList.action", PhotoEndpoints::photoInfoList);
		endpoints.put("/Apps123/tabs_getPhotoInfoTab.action", PhotoEndpoints::photoInfo);
	}

	/** Photo Gallery layout1: customizeTabId -> the tab's albums, each with its first picture. */
	static Reply galleryAlbums(Request request) {
		String tabId = request.require("customizeTabId");
		JSONArray albums = BackendServer.data().getJSONObject("photoGallery").getJSONArray(tabId);
		return Reply.jsonp(request.get("jsoncallback"), albums == null ? new JSONArray() : albums);
	}

	/** Photo Info level1 lists: customizeTabId -> the tab's items, in id order. */
	static Reply photoInfoList(Request request) {
		String tabId = request.require("customizeTabId");
		JSONArray items = new JSONArray();
		for (Object item : BackendServer.data().getJSONObject("photoInfo").values()) {
			if (tabId.equals(((JSONObject) item).getString("customizeTabId"))) {
				items.add(item);
			}
		}
		return Reply.jsonp(request.get("jsoncallback"), items);
	}

	/** Photo Info details: tabContentId -> the item (null when there is none). */
	static Reply photoInfo(Request request) {
		String id = request.require("tabContentId");
		return Reply.jsonp(request.get("jsoncallback"), BackendServer.data().getJSONObject("photoInfo").get(id));
	}
}
