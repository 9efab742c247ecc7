// Part of the backend stand-in (BackendServer), which replaces the app's backend that cannot be had here: comments on photo info items, circle posts and picture uploads.
package cn.tormerio.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Comments (data.comments: photoInfoTabId -> its comments, oldest first; the item's commentNum
 * in data.photoInfo follows them), shop comments (data.shopComments: branchInfoId -> its
 * comments, oldest first), circle posts (data.circlePosts: customizeTabId -> its
 * posts) and uploaded pictures (data.pictures: name -> the file, base64; data.uploadLimit
 * pictures at most), served back under /uploads/.
 */
final class CommentEndpoints {

	static final int PAGE_SIZE = 10;

	private CommentEndpoints() {
	}

	static void register(Map<String, Endpoint> endpoints) {
		endpoints.put("/Apps123/tabs_getCommentList.action", CommentEndpoints::commentList);
		endpoints.put("/Apps123/tabs_addCommentCheckShield.action", CommentEndpoints::addCommentCheckShield);
		endpoints.put("/Apps123/tabs_addComment.action",
				request -> request.get("branchInfoId") == null ? addCircleComment(request) : addShopComment(request));
		endpoints.put("/Apps123/imageUpload_uploadImage.action", CommentEndpoints::uploadImage);
		endpoints.put("/uploads/", CommentEndpoints::uploaded);
	}

	/** photoInfoTabId (or a shop's branchInfoId), current (page, from 1) -> {current, count, pageList}: newest first, PAGE_SIZE a page. */
	static Reply commentList(Request request) {
		String shop = request.get("branchInfoId");
		JSONArray comments = shop == null ? comments("comments", request.require("photoInfoTabId")) : comments("shopComments", shop);
		int current = request.get("current") == null ? 1 : Integer.parseInt(request.get("current"));
		JSONArray page = new JSONArray();
		for (int i = comments.size() - 1 - (current - 1) * PAGE_SIZE; i >= 0 && page.size() < PAGE_SIZE; i--) {
			page.add(comments.get(i));
		}
		JSONObject result = new JSONObject(true);
		result.put("current", current);
		result.put("count", comments.size());
		result.put("pageList", page);
		return Reply.jsonp(request.get("jsoncallback"), result);
	}

	/**
	 * photoInfoTabId, comment, memberId, address, pic -> {status, result}: status 0 with the reason
	 * when the item is unknown or the comment holds a word of data.shieldWords; else the comment
	 * is kept and the item's commentNum counts it.
	 */
	static Reply addCommentCheckShield(Request request) {
		String id = request.require("photoInfoTabId");
		String text = request.require("comment");
		String memberId = request.require("memberId");
		JSONObject item = table("photoInfo").getJSONObject(id);
		JSONObject result = new JSONObject(true);
		result.put("status", 0);
		if (item == null) {
			result.put("result", "资讯不存在");
			return Reply.jsonp(request.get("jsoncallback"), result);
		}
		JSONArray words = BackendServer.data().getJSONArray("shieldWords");
		for (int i = 0; words != null && i < words.size(); i++) {
			if (text.contains(words.getString(i))) {
				result.put("result", "评论含有屏蔽词: " + words.getString(i));
				return Reply.jsonp(request.get("jsoncallback"), result);
			}
		}
		JSONArray comments = comments("comments", id);
		comments.add(comment(text, memberId, request));
		table("comments").put(id, comments);
		item.put("commentNum", comments.size());
		result.put("status", 1);
		result.put("result", "评论成功");
		return Reply.jsonp(request.get("jsoncallback"), result);
	}

	/**
	 * A shop's comment: branchInfoId, comment, memberId, rating, capitaConsumption -> {status, result}:
	 * status 0 when the shop is unknown; else the comment is kept, the member's name as commentator.
	 */
	static Reply addShopComment(Request request) {
		String id = request.require("branchInfoId");
		JSONObject comment = comment(request.require("comment"), request.require("memberId"), request);
		JSONObject result = new JSONObject(true);
		result.put("status", 0);
		if (MallEndpoints.shop(id) == null) {
			result.put("result", "商家不存在");
			return Reply.jsonp(request.get("jsoncallback"), result);
		}
		comment.put("commentator", comment.getJSONObject("memberVo").getString("surname"));
		comment.put("rating", request.get("rating"));
		comment.put("capitaConsumption", request.get("capitaConsumption"));
		JSONArray comments = comments("shopComments", id);
		comments.add(comment);
		table("shopComments").put(id, comments);
		result.put("status", 1);
		result.put("result", "评论成功");
		return Reply.jsonp(request.get("jsoncallback"), result);
	}

	/**
	 * Circle: comment, memberId, customizeTabId, pic, commentId (a reply names the post it answers),
	 * latitude, longitude -> {status, reason}; a reply to an unknown post answers status 0.
	 */
	static Reply addCircleComment(Request request) {
		String text = request.require("comment");
		String memberId = request.require("memberId");
		String tabId = request.require("customizeTabId");
		JSONArray posts = table("circlePosts").getJSONArray(tabId);
		if (posts == null) {
			posts = new JSONArray();
			table("circlePosts").put(tabId, posts);
		}
		String replyTo = request.get("commentId");
		JSONObject result = new JSONObject(true);
		if (replyTo != null && find(posts, replyTo) == null) {
			result.put("status", 0);
			result.put("reason", "话题不存在");
			return Reply.jsonp(request.get("jsoncallback"), result);
		}
		JSONObject post = comment(text, memberId, request);
		post.put("id", tabId + "-" + (posts.size() + 1));
		for (String name : new String[] { "type", "commentId", "latitude", "longitude" }) {
			post.put(name, request.get(name));
		}
		posts.add(post);
		result.put("status", 1);
		result.put("reason", "发表成功");
		return Reply.jsonp(request.get("jsoncallback"), result);
	}

	/**
	 * Multipart appId and file -> {"status", "url", "msg"} as plain JSON: the picture is kept and
	 * served at the url; no file, or data.uploadLimit pictures already kept, answer status false.
	 */
	static Reply uploadImage(Request request) {
		byte[] file = readMultipart(request);
		String appId = request.require("appId");
		JSONObject result = new JSONObject(true);
		result.put("status", false);
		JSONObject uploads = table("pictures");
		if (file == null) {
			result.put("msg", "no file");
		} else if (uploads.size() >= BackendServer.data().getIntValue("uploadLimit")) {
			result.put("msg", "image upload too many");
		} else {
			String fileName = request.params.get("file");
			String name = "upload-" + (uploads.size() + 1) + fileName.substring(Math.max(0, fileName.lastIndexOf('.')));
			JSONObject upload = new JSONObject(true);
			upload.put("fileName", fileName);
			upload.put("appId", appId);
			upload.put("size", file.length);
			upload.put("data", Base64.getEncoder().encodeToString(file));
			uploads.put(name, upload);
			result.put("status", true);
			result.put("url", BackendServer.ADDRESS + "/uploads/" + name);
			result.put("msg", "ok");
		}
		return new Reply(200, "application/json; charset=UTF-8", result.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	/** /uploads/NAME, also as NAME_rWxH.ext (the app's thumbnail address): the uploaded picture. */
	static Reply uploaded(Request request) {
		String name = request.path.substring("/uploads/".length()).replaceAll("_r\\d+x\\d+(\\.[^.]*)$", "$1");
		JSONObject upload = table("pictures").getJSONObject(name);
		if (upload == null) {
			return Reply.status(404, "no such upload: " + request.path);
		}
		String type = name.endsWith(".png") ? "image/png" : "image/jpeg";
		return new Reply(200, type, Base64.getDecoder().decode(upload.getString("data")));
	}

	/**
	 * Reads a multipart/form-data body: its text parts go into the request's parameters, the file
	 * part's file name into parameter "file"; answers the file's bytes (null without one).
	 */
	static byte[] readMultipart(Request request) {
		String type = request.contentType == null ? "" : request.contentType;
		int at = type.indexOf("boundary=");
		if (at < 0) {
			return null;
		}
		String boundary = "--" + type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		byte[] file = null;
		for (String part : body.split(Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0 || !part.endsWith("\r\n")) {
				continue;
			}
			String headers = part.substring(0, end);
			String content = part.substring(end + 4, part.length() - 2);
			String name = headerValue(headers, "name");
			String fileName = headerValue(headers, "filename");
			if (fileName != null) {
				request.params.put(name, fileName);
				file = content.getBytes(StandardCharsets.ISO_8859_1);
			} else if (name != null) {
				request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return file;
	}

	private static String headerValue(String headers, String key) {
		Matcher matcher = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static JSONObject comment(String text, String memberId, Request request) {
		JSONObject member = table("members").getJSONObject(memberId);
		JSONObject memberVo = new JSONObject(true);
		memberVo.put("memberId", memberId);
		memberVo.put("surname", member == null ? memberId : member.getString("name"));
		JSONObject comment = new JSONObject(true);
		comment.put("comment", text);
		comment.put("pic", request.get("pic"));
		comment.put("address", request.get("address"));
		comment.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		comment.put("memberVo", memberVo);
		return comment;
	}

	private static JSONObject find(JSONArray posts, String id) {
		for (int i = 0; i < posts.size(); i++) {
			if (id.equals(posts.getJSONObject(i).getString("id"))) {
				return posts.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONArray comments(String table, String id) {
		JSONArray comments = table(table).getJSONArray(id);
		return comments == null ? new JSONArray() : comments;
	}

	private static JSONObject table(String name) {
		JSONObject table = BackendServer.data().getJSONObject(name);
		if (table == null) {
			table = new JSONObject(true);
			BackendServer.data().put(name, table);
		}
		return table;
	}
}
