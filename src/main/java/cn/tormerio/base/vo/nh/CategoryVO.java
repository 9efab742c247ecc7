/*
 * Parses the categories of a second-level picture-and-text module from a JSON array, keeping each
 * code and name in array order.
 */
package cn.tormerio.base.vo.nh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文二级模块的一个分类: 分类编码和分类名
 */
public class CategoryVO {

	private String code;
	private String name;

	public static ArrayList<CategoryVO> createListFromJSONArray(JSONArray array) throws JSONException {
		ArrayList<CategoryVO> list = new ArrayList<CategoryVO>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			CategoryVO category = new CategoryVO();
			// code is required, so a missing one throws JSONException and ends the whole parse;
			// name falls back to an empty string.
			category.code = json.getString("code");
			category.name = json.optString("name");
			list.add(category);
		}
		return list;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
