/*
 * Parses an app's QR-code data from JSON: the project name and one download link per platform,
 * each link built by QRCodeinfor.
 */
package cn.tormerio.base.vo.nh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用的二维码信息: 应用名和各平台的下载地址
 */
public class QRCode {

	private String projectName;
	/**
	 * Starts empty and is returned directly by the getter, not as a copy.
	 */
	private List<QRCodeinfor> QRCodeinforList = new ArrayList<QRCodeinfor>();

	public static QRCode createFromJSON(JSONObject json) {
		QRCode code = new QRCode();
		code.projectName = json.optString("projectName");
		JSONArray list = json.optJSONArray("QRCodeinforList");
		// A missing or non-array QRCodeinforList leaves the list empty.
		for (int i = 0; list != null && i < list.length(); i++) {
			code.QRCodeinforList.add(QRCodeinfor.createFromJSON(list.optJSONObject(i)));
		}
		return code;
	}

	public String getProjectName() {
		return projectName;
	}

	public List<QRCodeinfor> getQRCodeinforList() {
		return QRCodeinforList;
	}
}
