// Part of the backend stand-in (BackendServer), which replaces the app's backend that cannot be had here: the member's balance, money records, recharge settings and orders, and the member's coupons.
package cn.tormerio.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Member (code screen, records, recharge) and Card No (coupons). The /Vendor actions answer
 * under a 15-character callback name whatever the app sends, since the app strips 16
 * characters ("apps123callback(") before the JSON.
 */
final class MemberEndpoints {

	static final String VENDOR_CALLBACK = "apps123callback";
	static final int PAGE_SIZE = 10;

	private MemberEndpoints() {
	}

	static void register(Map<String, Endpoint> endpoints) {
		endpoints.put("/Vendor/tabs_getMember.action", MemberEndpoints::member);
		endpoints.put("/Vendor/mctab_getMoneyRecord.action", MemberEndpoints::moneyRecords);
		endpoints.put("/Vendor/mctab_getPreExisting.action", MemberEndpoints::preExisting);
		endpoints.put("/MobileAlipay/PayNotification", MemberEndpoints::payNotification);
		endpoints.put("/Apps123/mctab_getMemberCoupon.action", MemberEndpoints::memberCoupon);
		endpoints.put("/Apps123/mctab_editMemberCoupon.action", MemberEndpoints::useCoupon);
	}

	/** Member code screen: memberId, customizetabId -> the member (preMoney, ...). */
	static Reply member(Request request) {
		String memberId = request.require("memberId");
		request.require("customizetabId");
		return Reply.jsonp(VENDOR_CALLBACK, table("members").get(memberId));
	}

	/** memberId, current -> {preMoney, current, count, pageList} (newest first, 10 a page). */
	static Reply moneyRecords(Request request) {
		String memberId = request.require("memberId");
		int current = request.get("current") == null ? 1 : Integer.parseInt(request.get("current"));
		JSONArray records = records(memberId);
		JSONArray page = new JSONArray();
		for (int i = (current - 1) * PAGE_SIZE; i < Math.min(records.size(), current * PAGE_SIZE); i++) {
			page.add(records.get(i));
		}
		JSONObject member = table("members").getJSONObject(memberId);
		JSONObject result = new JSONObject(true);
		result.put("preMoney", member == null ? 0 : member.getBigDecimal("preMoney"));
		result.put("current", current);
		result.put("count", records.size());
		result.put("pageList", page);
		return Reply.jsonp(VENDOR_CALLBACK, result);
	}

	/** appId -> {preMoneyRule, preMoneys: five {costMoney, giveMoney}, unused ones empty}. */
	static Reply preExisting(Request request) {
		return Reply.jsonp(VENDOR_CALLBACK, table("preExisting").get(request.require("appId")));
	}

	/**
	 * The pay gateway's notice of a recharge order (out_trade_no = memberId_1-time, total_fee,
	 * trade_status): every order is kept in "recharges"; a paid one (TRADE_SUCCESS), once, adds
	 * the price and the matching option's gift to the member's preMoney and a money record.
	 */
	static Reply payNotification(Request request) {
		String orderNo = request.require("out_trade_no");
		String status = request.require("trade_status");
		BigDecimal price = new BigDecimal(request.require("total_fee"));
		JSONArray recharges = BackendServer.data().getJSONArray("recharges");
		JSONObject order = null;
		for (int i = 0; i < recharges.size() && order == null; i++) {
			if (orderNo.equals(recharges.getJSONObject(i).getString("orderNo"))) {
				order = recharges.getJSONObject(i);
			}
		}
		if (order == null) {
			order = new JSONObject(true);
			order.put("orderNo", orderNo);
			order.put("memberId", orderNo.substring(0, orderNo.lastIndexOf('_')));
			order.put("price", price);
			recharges.add(order);
		} else if ("TRADE_SUCCESS".equals(order.getString("status"))) {
			return Reply.status(200, "success");
		}
		order.put("status", status);
		JSONObject member = table("members").getJSONObject(order.getString("memberId"));
		if ("TRADE_SUCCESS".equals(status) && member != null) {
			BigDecimal added = price.add(gift(request.require("appId"), price));
			member.put("preMoney", member.getBigDecimal("preMoney").add(added));
			JSONObject record = new JSONObject(true);
			record.put("money", "+" + added);
			record.put("remark", "预存充值");
			record.put("createDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
			records(order.getString("memberId")).add(0, record);
		}
		return Reply.status(200, "success");
	}

	/** id -> that coupon; without id, memberId -> the member's coupons (a list). */
	static Reply memberCoupon(Request request) {
		String id = request.get("id");
		if (id != null) {
			return Reply.jsonp(request.get("jsoncallback"), table("memberCoupons").get(id));
		}
		String memberId = request.require("memberId");
		JSONArray coupons = new JSONArray();
		for (Object coupon : table("memberCoupons").values()) {
			if (memberId.equals(((JSONObject) coupon).getString("memberId"))) {
				coupons.add(coupon);
			}
		}
		return Reply.jsonp(request.get("jsoncallback"), coupons);
	}

	/** id -> uses the coupon: {status: 1}, or {status: 0, reason} when it is used or unknown. */
	static Reply useCoupon(Request request) {
		JSONObject coupon = table("memberCoupons").getJSONObject(request.require("id"));
		JSONObject result = new JSONObject(true);
		if (coupon == null || coupon.getIntValue("status") != 0) {
			result.put("status", 0);
			result.put("reason", coupon == null ? "优惠券不存在" : "该优惠券已使用");
		} else {
			coupon.put("status", 1);
			result.put("status", 1);
		}
		return Reply.jsonp(request.get("jsoncallback"), result);
	}

	private static BigDecimal gift(String appId, BigDecimal price) {
		JSONObject settings = table("preExisting").getJSONObject(appId);
		JSONArray options = settings == null ? new JSONArray() : settings.getJSONArray("preMoneys");
		for (int i = 0; i < options.size(); i++) {
			JSONObject option = options.getJSONObject(i);
			if (!option.getString("costMoney").isEmpty() && price.compareTo(option.getBigDecimal("costMoney")) == 0) {
				return option.getBigDecimal("giveMoney");
			}
		}
		return BigDecimal.ZERO;
	}

	private static JSONArray records(String memberId) {
		JSONObject all = table("moneyRecords");
		if (all.getJSONArray(memberId) == null) {
			all.put(memberId, new JSONArray());
		}
		return all.getJSONArray(memberId);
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
