// Part of the backend stand-in (BackendServer), which replaces the app's backend that cannot be had here: the categories of the photo info level 2 tabs and the items of a category.
package cn.tormerio.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Photo Info level 2: a tab's categories (data.photoInfoCategories by tab) and the items of one
 * category, a page at a time. The items are those of data.photoInfo whose customizeTabId and
 * categoryId match, so the detail endpoint of PhotoEndpoints answers them too.
 */
final class PhotoLevel2Endpoints {

	static final int PAGE_SIZE = 10;

	private PhotoLevel2Endpoints() {
	}

	static void register(Map<String, Endpoint> endpoints) {
		endpoints.put("/Apps123/tabs_getPhotoInfoTabCategoryList.action", PhotoLevel2Endpoints::categories);
		endpoints.put("/Apps123/tabs_getPhotoInfoTabFromL2ToL1.action", PhotoLevel2Endpoints::categoryItems);
	}

	/** customizeTabId -> the tab's categories, each {code, name}. */
	static Reply categories(Request request) {
		String tabId = request.require("customizeTabId");
		JSONArray categories = BackendServer.data().getJSONObject("photoInfoCategories").getJSONArray(tabId);
		return Reply.jsonp(request.get("jsoncallback"), categories == null ? new JSONArray() : categories);
	}

	/** customizeTabId, categoryId, current -> {current, count, pageList} (in id order, 10 a page). */
	static Reply categoryItems(Request request) {
		String tabId = request.require("customizeTabId");
		String categoryId = request.require("categoryId");
		int current = request.get("current") == null ? 1 : Integer.parseInt(request.get("current"));
		JSONArray items = new JSONArray();
		for (Object value : BackendServer.data().getJSONObject("photoInfo").values()) {
			JSONObject item = (JSONObject) value;
			if (tabId.equals(item.getString("customizeTabId")) && categoryId.equals(item.getString("categoryId"))) {
				items.add(item);
			}
		}
		JSONArray page = new JSONArray();
		for (int i = (current - 1) * PAGE_SIZE; i < Math.min(items.size(), current * PAGE_SIZE); i++) {
			page.add(items.get(i));
		}
		JSONObject result = new JSONObject(true);
		result.put("current", current);
		result.put("count", items.size());
		result.put("pageList", page);
		return Reply.jsonp(request.get("jsoncallback"), result);
	}
}
