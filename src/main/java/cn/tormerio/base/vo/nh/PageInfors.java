/*
 * Parses one picture-and-text detail from JSON into a read-only holder whose fields are set only
 * by the factory.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文详情: 标题、简述、详细描述(HTML)、图片、分享图片、评级和价格
 */
public class PageInfors {

	private String title;
	private String briefDescription;
	private String detailDescription;
	private String picture1;
	private String sharePic;
	/**
	 * Kept as the full string, unlike PageInfo, which keeps only the first character of the same
	 * key.
	 */
	private String rating1;
	private String price;
	private String unit;
	private String currency;
	private String date;

	public static PageInfors createFromJSON(JSONObject json) throws JSONException {
		PageInfors infors = new PageInfors();
		// title is the only required key: a missing title throws JSONException, while every other
		// key falls back to an empty string.
		infors.title = json.getString("title");
		infors.briefDescription = json.optString("briefDescription");
		// Stored as received, with no HTML processing here.
		infors.detailDescription = json.optString("detailDescription");
		infors.picture1 = json.optString("picture1");
		infors.sharePic = json.optString("sharePic");
		infors.rating1 = json.optString("rating1");
		infors.price = json.optString("price");
		infors.unit = json.optString("unit");
		infors.currency = json.optString("currency");
		infors.date = json.optString("date");
		return infors;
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

	public String getRating1() {
		return rating1;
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
