// Part of the backend stand-in (BackendServer), which replaces the app's backend that cannot be had here: the micro mall's products and orders, the members' pre-paid balance, and the shop detail.
package cn.tormerio.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Products (data.zxProducts, keyed by product id; "onShelf": false keeps one out of every
 * list), orders (data.zxOrders, a list), members' balance (data.zxMembers, keyed by member
 * id) and shops (data.shops, keyed by tabContentId).
 */
final class MallEndpoints {

	private MallEndpoints() {
	}

	static void register(Map<String, Endpoint> endpoints) {
		endpoints.put("/Apps123/tabs_getZXProductList", MallEndpoints::productList);
		endpoints.put("/Apps123/tabs_saveZXOrder.action", MallEndpoints::saveOrder);
		endpoints.put("/Apps123/tabs_getMember.action", MallEndpoints::member);
		endpoints.put("/Apps123/tabs_getSingleBranchInfo.action", MallEndpoints::singleBranchInfo);
	}

	/** projectIds, productIds (comma separated; empty for all) -> the products on shelf among them. */
	static Reply productList(Request request) {
		request.require("projectIds");
		String ids = request.get("productIds");
		JSONArray products = new JSONArray();
		JSONObject table = table("zxProducts");
		for (String id : ids == null ? table.keySet().toArray(new String[0]) : ids.split(",")) {
			JSONObject product = table.getJSONObject(id.trim());
			if (product != null && product.getBooleanValue("onShelf")) {
				products.add(product);
			}
		}
		return Reply.jsonp(request.get("jsoncallback"), products);
	}

	/**
	 * productIds, amount (both comma separated, one amount per product), payType, memberId ->
	 * {status, orderNO, reason}. The total is worked out from the products' prices. payType 2
	 * pays from the member's balance (reason "payfailed" and nothing kept when it is short; with
	 * orderId it pays that order), 3 reserves for personName and personMobilePhone, 0 keeps the
	 * order unpaid for online payment. A product off shelf or an amount under 1 answers status 0.
	 */
	static Reply saveOrder(Request request) {
		String[] ids = request.require("productIds").split(",");
		String[] amounts = request.require("amount").split(",");
		String payType = request.require("payType");
		String memberId = request.require("memberId");
		JSONObject result = new JSONObject(true);
		JSONObject order = orderById(request.get("orderId"));
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; i < ids.length; i++) {
			JSONObject product = table("zxProducts").getJSONObject(ids[i].trim());
			int amount = i < amounts.length ? parseInt(amounts[i].trim()) : 0;
			if (product == null || !product.getBooleanValue("onShelf") || amount < 1) {
				result.put("status", 0);
				result.put("reason", "商品已下架或数量有误");
				return Reply.jsonp(request.get("jsoncallback"), result);
			}
			total = total.add(product.getBigDecimal("price").multiply(BigDecimal.valueOf(amount)));
		}
		if (order == null) {
			order = new JSONObject(true);
			order.put("orderNO", "ZX" + (10001 + orders().size()));
			order.put("memberId", memberId);
			for (String name : new String[] { "productIds", "productNames", "prices", "amount", "businessId",
					"personName", "personMobilePhone", "address", "note" }) {
				order.put(name, request.get(name));
			}
			order.put("totalMoney", total);
		}
		order.put("payType", payType);
		if ("2".equals(payType)) {
			JSONObject member = member(memberId);
			BigDecimal balance = member.getBigDecimal("preMoney");
			if (balance.compareTo(order.getBigDecimal("totalMoney")) < 0) {
				result.put("status", 1);
				result.put("reason", "payfailed");
				return Reply.jsonp(request.get("jsoncallback"), result);
			}
			member.put("preMoney", balance.subtract(order.getBigDecimal("totalMoney")));
			order.put("state", "paid");
		} else if ("3".equals(payType)) {
			request.require("personName");
			request.require("personMobilePhone");
			order.put("state", "reserved");
		} else {
			order.put("state", "unpaid");
		}
		if (!orders().contains(order)) {
			orders().add(order);
		}
		result.put("status", 1);
		result.put("orderNO", order.getString("orderNO"));
		return Reply.jsonp(request.get("jsoncallback"), result);
	}

	/** memberId -> the member with its balance (preMoney). */
	static Reply member(Request request) {
		return Reply.jsonp(request.get("jsoncallback"), member(request.require("memberId")));
	}

	/**
	 * tabContentId (or the shop's own id, branchInfoId), showComment -> the shop with its group
	 * products and, when it has comments, the latest with their count (commentVO).
	 */
	static Reply singleBranchInfo(Request request) {
		String id = request.get("branchInfoId");
		JSONObject shop = id == null ? table("shops").getJSONObject(request.require("tabContentId")) : shop(id);
		JSONArray comments = shop == null ? null : CommentEndpoints.comments("shopComments", shop.getString("id"));
		if (comments != null && comments.size() > 0) {
			shop = (JSONObject) shop.clone();
			JSONObject latest = (JSONObject) comments.getJSONObject(comments.size() - 1).clone();
			latest.put("commentNum", String.valueOf(comments.size()));
			shop.put("commentVO", latest);
		}
		return Reply.jsonp(request.get("jsoncallback"), shop);
	}

	/** The shop whose id is branchInfoId, or null. */
	static JSONObject shop(String branchInfoId) {
		for (Object shop : table("shops").values()) {
			if (branchInfoId.equals(((JSONObject) shop).getString("id"))) {
				return (JSONObject) shop;
			}
		}
		return null;
	}

	private static JSONObject member(String memberId) {
		JSONObject members = table("zxMembers");
		JSONObject member = members.getJSONObject(memberId);
		if (member == null) {
			member = new JSONObject(true);
			member.put("memberId", memberId);
			member.put("preMoney", BigDecimal.ZERO);
			members.put(memberId, member);
		}
		return member;
	}

	private static JSONObject orderById(String orderNo) {
		for (int i = 0; orderNo != null && i < orders().size(); i++) {
			if (orderNo.equals(orders().getJSONObject(i).getString("orderNO"))) {
				return orders().getJSONObject(i);
			}
		}
		return null;
	}

	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONArray orders() {
		JSONArray orders = BackendServer.data().getJSONArray("zxOrders");
		if (orders == null) {
			orders = new JSONArray();
			BackendServer.data().put("zxOrders", orders);
		}
		return orders;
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
