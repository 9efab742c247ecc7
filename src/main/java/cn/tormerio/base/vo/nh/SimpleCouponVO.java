/*
 * Parses a coupon's title, picture, description and end date from JSON; Integral builds it from
 * its nested coupon object.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

/**
 * 优惠券: 标题、图片、说明和有效期
 */
public class SimpleCouponVO {

	private String title;
	private String picture1;
	private String briefDescription;
	private String couponEndDate;

	/**
	 * Missing keys never throw here: each becomes an empty string, including couponEndDate, which
	 * is kept as text without any date parsing.
	 */
	public static SimpleCouponVO createFromJSON(JSONObject json) {
		SimpleCouponVO coupon = new SimpleCouponVO();
		coupon.title = json.optString("title");
		coupon.picture1 = json.optString("picture1");
		coupon.briefDescription = json.optString("briefDescription");
		coupon.couponEndDate = json.optString("couponEndDate");
		return coupon;
	}

	public String getTitle() {
		return title;
	}

	public String getPicture1() {
		return picture1;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public String getCouponEndDate() {
		return couponEndDate;
	}
}
