/*
 * Builds one page of member money records from JSON, parsing each entry of "pageList" through
 * CarMemberMoneyRecordVO in array order.
 */
package cn.tormerio.base.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员充值或消费记录的一页: 页码、总条数和本页的记录
 */
public class CarMemberPageinfo {

	private int current;
	private int count;
	private ArrayList<CarMemberMoneyRecordVO> carMemberPageInfolist = new ArrayList<CarMemberMoneyRecordVO>();

	public static CarMemberPageinfo createCarMemberMoneyRecordFromJSON(JSONObject json) {
		CarMemberPageinfo pageinfo = new CarMemberPageinfo();
		// The page number falls back to 1 when absent, while count falls back to 0.
		pageinfo.current = json.optInt("current", 1);
		pageinfo.count = json.optInt("count");
		JSONArray list = json.optJSONArray("pageList");
		// The null check is part of the loop condition, so a missing or non-array "pageList" runs
		// zero passes and leaves the list empty.
		for (int i = 0; list != null && i < list.length(); i++) {
			pageinfo.carMemberPageInfolist.add(CarMemberMoneyRecordVO.createFromJSON(list.optJSONObject(i)));
		}
		return pageinfo;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public ArrayList<CarMemberMoneyRecordVO> getCarMemberPageInfolist() {
		return carMemberPageInfolist;
	}
}
