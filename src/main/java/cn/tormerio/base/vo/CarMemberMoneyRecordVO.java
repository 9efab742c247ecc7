/*
 * Holds one member money record, filled from JSON by createFromJSON and then read through getters.
 */
package cn.tormerio.base.vo;

import org.json.JSONObject;

/**
 * 会员的一条充值或消费记录
 */
public class CarMemberMoneyRecordVO {

	private String money;
	private String remark;
	private String createDate;

	/**
	 * Each missing key becomes an empty string, so the getters return "" rather than null for
	 * absent fields.
	 */
	public static CarMemberMoneyRecordVO createFromJSON(JSONObject json) {
		CarMemberMoneyRecordVO record = new CarMemberMoneyRecordVO();
		record.money = json.optString("money");
		record.remark = json.optString("remark");
		record.createDate = json.optString("createDate");
		return record;
	}

	public String getMoney() {
		return money;
	}

	public String getRemark() {
		return remark;
	}

	public String getCreateDate() {
		return createDate;
	}
}
