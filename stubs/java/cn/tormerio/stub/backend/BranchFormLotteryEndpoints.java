// Part of the backend stand-in (BackendServer), which replaces the app's backend that cannot be had here: the branches, flexi form and roulette lottery endpoints.
package cn.tormerio.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Map;
import java.util.Random;

final class BranchFormLotteryEndpoints {

	private static final Random RANDOM = new Random();

	private BranchFormLotteryEndpoints() {
	}

	static void register(Map<String, Endpoint> endpoints) {
		endpoints.put("/Apps123/tabs_getBranchesEnquiry.action", BranchFormLotteryEndpoints::branches);
		endpoints.put("/Apps123/tabs_getFlexiForm.action", BranchFormLotteryEndpoints::flexiForm);
		endpoints.put("/Apps123/tabs_saveFlexiForm.action", BranchFormLotteryEndpoints::saveFlexiForm);
		endpoints.put("/Apps123/tabs_drawRouletteLottery.action", BranchFormLotteryEndpoints::drawLottery);
		endpoints.put("/Apps123/tabs_saveRouletteLotteryUser.action", BranchFormLotteryEndpoints::saveLotteryUser);
	}

	/** Branches Enquiry layout4: customizeTabId, appId -> the tab's branches (array). */
	static Reply branches(Request request) {
		String tabId = request.require("customizeTabId");
		request.require("appId");
		return Reply.jsonp(request.get("jsoncallback"), array(table("branches"), tabId));
	}

	/**
	 * FlexiFormFetchThread: customizeTabId -> the tab's fields (array). It sends an empty
	 * jsoncallback and its reader strips a 15-character name, which the backend then writes.
	 */
	static Reply flexiForm(Request request) {
		String tabId = request.require("customizeTabId");
		String callback = request.get("jsoncallback");
		return Reply.jsonp(callback == null ? "apps123callback" : callback, array(table("flexiForms"), tabId));
	}

	/**
	 * Flexi Form layout1: customizeTabId, appId and field id -> value, urlencoded or multipart with
	 * the photo field's picture; keeps the filled form, the picture's bytes as "picture" (base64).
	 */
	static Reply saveFlexiForm(Request request) {
		byte[] picture = CommentEndpoints.readMultipart(request);
		String tabId = request.require("customizeTabId");
		request.require("appId");
		JSONObject form = new JSONObject(true);
		for (Map.Entry<String, String> param : request.params.entrySet()) {
			if (!param.getKey().equals("customizeTabId") && !param.getKey().equals("appId") && !param.getKey().equals("jsoncallback")) {
				form.put(param.getKey(), param.getValue());
			}
		}
		if (picture != null) {
			form.put("picture", Base64.getEncoder().encodeToString(picture));
		}
		array(table("flexiFormRecords"), tabId).add(form);
		return status(request, 1);
	}

	/**
	 * Roulette Lottery layout1: customizeTabId, appId -> a draw over the tab's prizes (each wins
	 * with its rate, in percent): {status, win, message, recordId of the win}.
	 */
	static Reply drawLottery(Request request) {
		String tabId = request.require("customizeTabId");
		request.require("appId");
		int draw = RANDOM.nextInt(100);
		JSONObject prize = null;
		JSONArray prizes = array(table("rouletteLottery"), tabId);
		for (int i = 0, rate = 0; i < prizes.size() && prize == null; i++) {
			rate += prizes.getJSONObject(i).getIntValue("rate");
			prize = draw < rate ? prizes.getJSONObject(i) : null;
		}
		JSONObject result = new JSONObject(true);
		result.put("status", 1);
		result.put("win", prize != null);
		if (prize == null) {
			result.put("message", "很遗憾, 没有中奖, 谢谢参与");
		} else {
			JSONArray records = array(table("lotteryRecords"), tabId);
			JSONObject record = new JSONObject(true);
			record.put("recordId", tabId + "-" + (records.size() + 1));
			record.put("prize", prize.getString("name"));
			records.add(record);
			result.put("message", "恭喜您抽中" + prize.getString("name") + ", 请留下姓名和电话以便领奖");
			result.put("recordId", record.getString("recordId"));
		}
		return Reply.jsonp(request.get("jsoncallback"), result);
	}

	/** Roulette Lottery layout1: customizeTabId, recordId, userName, phone, appId -> status 1 when the win is known. */
	static Reply saveLotteryUser(Request request) {
		JSONArray records = array(table("lotteryRecords"), request.require("customizeTabId"));
		String recordId = request.require("recordId");
		String userName = request.require("userName");
		String phone = request.require("phone");
		request.require("appId");
		for (int i = 0; i < records.size(); i++) {
			if (recordId.equals(records.getJSONObject(i).getString("recordId"))) {
				records.getJSONObject(i).put("userName", userName);
				records.getJSONObject(i).put("phone", phone);
				return status(request, 1);
			}
		}
		return status(request, 0);
	}

	private static Reply status(Request request, int status) {
		JSONObject result = new JSONObject(true);
		result.put("status", status);
		return Reply.jsonp(request.get("jsoncallback"), result);
	}

	/** The array of that key, made when missing. */
	private static JSONArray array(JSONObject table, String key) {
		JSONArray array = table.getJSONArray(key);
		if (array == null) {
			array = new JSONArray();
			table.put(key, array);
		}
		return array;
	}

	/** The table of that name, made when missing. */
	private static JSONObject table(String name) {
		JSONObject table = BackendServer.data().getJSONObject(name);
		if (table == null) {
			table = new JSONObject(true);
			BackendServer.data().put(name, table);
		}
		return table;
	}
}
