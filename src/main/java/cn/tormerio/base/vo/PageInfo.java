/*
 * Parses one row of the picture-and-text list from JSON and keeps it read-only behind getters;
 * createListFromJSONArray turns a whole array into rows in the same order. Extending the
 * serializable VO lets a row be passed on as a VO.
 */
package cn.tormerio.base.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文列表中的一条: 列表单元格显示的标题、简述、图片、评级和价格
 */
public class PageInfo extends VO {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String briefDescription;
	private String picture1;
	private char rating1;
	private String rating1Lable;
	private String price;
	private String unit;
	private String currency;
	private String date;

	public static PageInfo createFromJSON(JSONObject json) throws JSONException {
		PageInfo info = new PageInfo();
		// id is required, so getString throws JSONException when it is missing; every other key
		// falls back to an empty string.
		info.id = json.getString("id");
		info.title = json.optString("title");
		info.briefDescription = json.optString("briefDescription");
		info.picture1 = json.optString("picture1");
		String rating = json.optString("rating1");
		// Only the first character of "rating1" is kept, so "4.5" gives '4'. An empty rating gives
		// the char value 0, not the character '0', which keeps a missing rating distinct from a
		// zero rating.
		info.rating1 = rating.length() > 0 ? rating.charAt(0) : 0;
		info.rating1Lable = json.optString("rating1Lable");
		info.price = json.optString("price");
		info.unit = json.optString("unit");
		info.currency = json.optString("currency");
		info.date = json.optString("date");
		return info;
	}

	public static ArrayList<PageInfo> createListFromJSONArray(JSONArray array) throws JSONException {
		ArrayList<PageInfo> list = new ArrayList<PageInfo>();
		// One row without an id, or one entry that is not an object, aborts the whole list with a
		// JSONException.
		for (int i = 0; i < array.length(); i++) {
			list.add(createFromJSON(array.getJSONObject(i)));
		}
		return list;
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

	public String getPicture1() {
		return picture1;
	}

	/** 评级 '0'~'5', 没有评级时为 0 */
	public char getRating1() {
		return rating1;
	}

	public String getRating1Lable() {
		return rating1Lable;
	}

	public String getPrice() {
		return price;
	}

	public String getUnit() {
		return unit;
	}

	public String getCurrency() {
		return currency;
	}

	public String getDate() {
		return date;
	}
}
