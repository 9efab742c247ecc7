/*
 * Parses one coupon claimed by a member from JSON: its ID, its use status and the coupon's
 * details.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员领到的一张优惠券: 状态 0 未使用, 1 已使用
 */
public class Integral {

	private String id;
	private int status;
	private SimpleCouponVO mSimpleCouponVO;

	public static Integral createFromJSON(JSONObject json) throws JSONException {
		Integral integral = new Integral();
		// id and status are required and throw JSONException if missing; the coupon object is
		// optional, and its details stay null when it is absent.
		integral.id = json.getString("id");
		integral.status = json.getInt("status");
		JSONObject coupon = json.optJSONObject("simpleCouponVO");
		if (coupon != null) {
			integral.mSimpleCouponVO = SimpleCouponVO.createFromJSON(coupon);
		}
		return integral;
	}

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public SimpleCouponVO getmSimpleCouponVO() {
		return mSimpleCouponVO;
	}
}
