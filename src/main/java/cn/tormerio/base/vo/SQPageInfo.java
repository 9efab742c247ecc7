/*
 * Parses one news detail from a JSON object into a read-only holder; only the factory sets fields,
 * and the getters return them.
 */
package cn.tormerio.base.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情: 标题、日期、详细描述(HTML)、图片、分享图片和评论数
 */
public class SQPageInfo {

	private String id;
	private String title;
	private String briefDescription;
	private String detailDescription;
	private String picture1;
	private String sharePic;
	private String date;
	private int commentNum;

	public static SQPageInfo createSQPageInfoFromJSON(JSONObject json) throws JSONException {
		SQPageInfo info = new SQPageInfo();
		// Throws JSONException when "id" is missing; every other string key falls back to an empty
		// string.
		info.id = json.getString("id");
		info.title = json.optString("title");
		info.briefDescription = json.optString("briefDescription");
		// Copied as the raw string; any HTML in it is not processed here.
		info.detailDescription = json.optString("detailDescription");
		info.picture1 = json.optString("picture1");
		info.sharePic = json.optString("sharePic");
		info.date = json.optString("date");
		// A string "12" is converted to 12, while a missing or non-numeric value gives 0.
		info.commentNum = json.optInt("commentNum");
		return info;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public String getPicture1() {
		return picture1;
	}

	public String getSharePic() {
		return sharePic;
	}

	public String getDate() {
		return date;
	}

	public int getCommentNum() {
		return commentNum;
	}
}
