/*
 * Data holder for one publishing platform entry of an app and its QR code. Values come in only
 * through the setters; the class itself reads none of them.
 */
package cn.tormerio.base.vo;

/**
 * 应用发布平台及其二维码
 */
public class Platform {

	private String platform;
	private String platformIcon;
	private String QRCodeURL;
	private String addedTime;
	private String platformStoreCode;
	private boolean isShelves;
	private String QRCodeLinks;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPlatformIcon(String platformIcon) {
		this.platformIcon = platformIcon;
	}

	public void setQRCodeURL(String QRCodeURL) {
		this.QRCodeURL = QRCodeURL;
	}

	public void setAddedTime(String addedTime) {
		this.addedTime = addedTime;
	}

	public void setPlatformStoreCode(String platformStoreCode) {
		this.platformStoreCode = platformStoreCode;
	}

	/**
	 * Named setIsShelves, so JavaBeans-style property mapping treats the property as "isShelves"
	 * rather than "shelves".
	 */
	public void setIsShelves(boolean isShelves) {
		this.isShelves = isShelves;
	}

	public void setQRCodeLinks(String QRCodeLinks) {
		this.QRCodeLinks = QRCodeLinks;
	}
}
