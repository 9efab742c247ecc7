// Part of the backend stand-in (BackendServer), which replaces the app's backend that cannot be had here: the messages endpoints (welcome words, notice detail, QR code, file upload, and the push server's send and fetch).
package cn.tormerio.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Online Chat, Message Center and Long Push. Chat messages the app sends go to data.chatMessages;
 * data.pushMessages is what the push server delivers (notices and the merchant's replies), by id.
 */
final class MessageEndpoints {

	private MessageEndpoints() {
	}

	static void register(Map<String, Endpoint> endpoints) {
		endpoints.put("/Apps123/tabs_getWelcomeWords.action", MessageEndpoints::welcomeWords);
		endpoints.put("/Apps123/tabs_getMessageCenterDetail.action", MessageEndpoints::noticeDetail);
		endpoints.put("/Apps123/tabs_getQRCodeByProjectId.action", MessageEndpoints::qrCode);
		endpoints.put("/Backend/uploadFile", MessageEndpoints::uploadFile);
		endpoints.put("/push/sendMessage", MessageEndpoints::sendMessage);
		endpoints.put("/push/getMessages", MessageEndpoints::getMessages);
	}

	/** Online Chat: customizeTabId -> {"content": the tab's welcome words, "" when it has none}. */
	static Reply welcomeWords(Request request) {
		String words = table("welcomeWords").getString(request.require("customizeTabId"));
		JSONObject result = new JSONObject(true);
		result.put("content", words == null ? "" : words);
		return Reply.jsonp(request.get("jsoncallback"), result);
	}

	/** Long Push detail: noticeId -> {"content": html}. */
	static Reply noticeDetail(Request request) {
		JSONObject notice = table("notices").getJSONObject(request.require("noticeId"));
		return notice == null ? Reply.status(404, "no such notice") : Reply.jsonp(request.get("jsoncallback"), notice);
	}

	/** projectId -> {"projectName", "QRCodeinforList": [{"platformStoreCode", "QRCodeLinks"}]}. */
	static Reply qrCode(Request request) {
		JSONObject code = table("qrCodes").getJSONObject(request.require("projectId"));
		return code == null ? Reply.status(404, "no such project") : Reply.jsonp(request.get("jsoncallback"), code);
	}

	/** Multipart "file": recorded in data.uploads; answers backendcallback({status, msg, url}). */
	static Reply uploadFile(Request request) {
		String type = String.valueOf(request.contentType);
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		Matcher name = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(body);
		if (!type.contains("boundary=") || !name.find()) {
			throw new Request.MissingParameter("file");
		}
		int start = body.indexOf("\r\n\r\n", name.end()) + 4;
		int end = body.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
		JSONObject file = new JSONObject(true);
		file.put("name", name.group(1));
		file.put("size", end - start);
		list("uploads").add(file);
		JSONObject result = new JSONObject(true);
		result.put("status", true);
		result.put("msg", "ok");
		result.put("url", BackendServer.ADDRESS + "/uploads/" + name.group(1));
		return Reply.jsonp("backendcallback", result);
	}

	/** Push server: a chat message from the app (appId, customizeTabId, body, attachment) joins data.chatMessages. */
	static Reply sendMessage(Request request) {
		JSONObject message = new JSONObject(true);
		message.put("appId", request.require("appId"));
		message.put("customizeTabId", request.require("customizeTabId"));
		message.put("body", request.get("body"));
		message.put("attachment", request.get("attachment"));
		list("chatMessages").add(message);
		JSONObject result = new JSONObject(true);
		result.put("status", 1);
		return Reply.jsonp(request.get("jsoncallback"), result);
	}

	/** Push server: appId, lastId -> the app's data.pushMessages with a greater id. */
	static Reply getMessages(Request request) {
		String appId = request.require("appId");
		long lastId = Long.parseLong(request.get("lastId") == null ? "0" : request.get("lastId"));
		JSONArray pushed = new JSONArray();
		for (Object item : list("pushMessages")) {
			JSONObject message = (JSONObject) item;
			if (appId.equals(message.getString("appId")) && message.getLongValue("id") > lastId) {
				pushed.add(message);
			}
		}
		return Reply.jsonp(request.get("jsoncallback"), pushed);
	}

	private static JSONObject table(String name) {
		JSONObject table = BackendServer.data().getJSONObject(name);
		return table == null ? new JSONObject() : table;
	}

	private static JSONArray list(String name) {
		JSONArray list = BackendServer.data().getJSONArray(name);
		if (list == null) {
			list = new JSONArray();
			BackendServer.data().put(name, list);
		}
		return list;
	}
}
