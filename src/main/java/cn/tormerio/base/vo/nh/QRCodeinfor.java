/*
 * Holds one platform's store code and download link, parsed from JSON.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

/**
 * 一个平台的下载地址: 平台代码(007 Android, 005 iOS)和链接
 */
public class QRCodeinfor {

	private String platformStoreCode;
	private String QRCodeLinks;

	/**
	 * Package-private, so only code in this package, such as QRCode, builds instances; missing
	 * keys become empty strings.
	 */
	static QRCodeinfor createFromJSON(JSONObject json) {
		QRCodeinfor infor = new QRCodeinfor();
		infor.platformStoreCode = json.optString("platformStoreCode");
		infor.QRCodeLinks = json.optString("QRCodeLinks");
		return infor;
	}

	public String getPlatformStoreCode() {
		return platformStoreCode;
	}

	public String getQRCodeLinks() {
		return QRCodeLinks;
	}
}
