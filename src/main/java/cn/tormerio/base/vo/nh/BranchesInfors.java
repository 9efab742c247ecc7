/*
 * Parses one branch store from JSON into a serializable holder: name, contacts, four yes/no
 * amenities, a description, up to five picture URLs and coordinates. Missing keys never throw
 * here: strings fall back to empty, flags to false and coordinates to NaN.
 */
package cn.tormerio.base.vo.nh;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 分店信息
 */
public class BranchesInfors implements Serializable {

	private static final long serialVersionUID = 1L;

	private String branchName;
	private String phone;
	private String address;
	/**
	 * The amenity flags default to false when missing; under org.json's coercion a string "true"
	 * also counts as true.
	 */
	private boolean haveWifi;
	private boolean haveWC;
	private boolean allowCreditcard;
	private boolean haveCarpark;
	private String shortDescription;
	/**
	 * There are five fixed picture slots, and an unused slot holds an empty string, not null.
	 */
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private String pic5;
	/**
	 * Missing coordinates become NaN, not 0, so Double.isNaN tells them apart from a real 0,0
	 * position.
	 */
	private double latitude;
	private double longitude;

	public static BranchesInfors createFromJSON(JSONObject json) {
		BranchesInfors infors = new BranchesInfors();
		infors.branchName = json.optString("branchName");
		infors.phone = json.optString("phone");
		infors.address = json.optString("address");
		infors.haveWifi = json.optBoolean("haveWifi");
		infors.haveWC = json.optBoolean("haveWC");
		infors.allowCreditcard = json.optBoolean("allowCreditcard");
		infors.haveCarpark = json.optBoolean("haveCarpark");
		infors.shortDescription = json.optString("shortDescription");
		infors.pic1 = json.optString("pic1");
		infors.pic2 = json.optString("pic2");
		infors.pic3 = json.optString("pic3");
		infors.pic4 = json.optString("pic4");
		infors.pic5 = json.optString("pic5");
		infors.latitude = json.optDouble("latitude");
		infors.longitude = json.optDouble("longitude");
		return infors;
	}

	public String getBranchName() {
		return branchName;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public boolean getHaveWifi() {
		return haveWifi;
	}

	public boolean getHaveWC() {
		return haveWC;
	}

	public boolean isAllowCreditcard() {
		return allowCreditcard;
	}

	public boolean isHaveCarpark() {
		return haveCarpark;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public String getPic5() {
		return pic5;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
