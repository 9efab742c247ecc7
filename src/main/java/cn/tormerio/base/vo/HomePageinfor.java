/*
 * Plain holder for the home page's merchant data: company and contact details, postal address
 * parts, two pairs of coordinates, logo and image, share text, a platform list and picture URLs.
 * Values go in only through setters, one per field, and each setter stores its argument unchanged.
 */
package cn.tormerio.base.vo;

import java.util.ArrayList;

/**
 * 首页(商家)信息
 */
public class HomePageinfor {

	/**
	 * The address is one string, kept alongside the separate country, province, city and area
	 * fields.
	 */
	private String address;
	private String appId;
	private String area;
	private String city;
	private String companyName;
	private String country;
	private String customizetabId;
	private String description;
	private String email;
	private String fax;
	/**
	 * This second coordinate pair sits beside latitude and longitude; all four are strings, and
	 * none is converted into another.
	 */
	private String ggLatitude;
	private String ggLongitude;
	private String id;
	private String imageUrl;
	private String latitude;
	private String logo;
	private String longitude;
	/**
	 * merchantId, appId, id and customizetabId are separate string identifiers, and none is
	 * checked against the others.
	 */
	private String merchantId;
	private String phone;
	private String postCode;
	private String province;
	private String share;
	private String webSite;
	/**
	 * Both lists are held by reference, so changes the caller makes after setting them show here.
	 */
	private ArrayList<Platform> mPlatformList;
	/**
	 * The picture URL list stays null if setPicArry is never called.
	 */
	private ArrayList<String> picArry;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCustomizetabId(String customizetabId) {
		this.customizetabId = customizetabId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setGgLatitude(String ggLatitude) {
		this.ggLatitude = ggLatitude;
	}

	public void setGgLongitude(String ggLongitude) {
		this.ggLongitude = ggLongitude;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public void setmPlatformList(ArrayList<Platform> mPlatformList) {
		this.mPlatformList = mPlatformList;
	}

	public void setPicArry(ArrayList<String> picArry) {
		this.picArry = picArry;
	}
}
