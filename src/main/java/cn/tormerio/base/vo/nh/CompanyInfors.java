/*
 * Parses a company profile from JSON into a serializable holder: name, description, contacts,
 * postal code and a compact list of picture URLs. The coordinates are not read from JSON; they
 * start null and are filled only through their setters. The address can also be replaced after
 * parsing.
 */
package cn.tormerio.base.vo.nh;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 商家(公司)信息
 */
public class CompanyInfors implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String detailDescription;
	private String address;
	private String phone;
	private String email;
	private String fax;
	private String postCode;
	/**
	 * Starts empty and only gains non-empty URLs, so its size is the number of pictures actually
	 * present.
	 */
	private ArrayList<String> picArry = new ArrayList<String>();
	private String latitude;
	private String longitude;

	public static CompanyInfors createFromJSON(JSONObject json) {
		CompanyInfors infors = new CompanyInfors();
		infors.name = json.optString("name");
		infors.detailDescription = json.optString("detailDescription");
		infors.address = json.optString("address");
		infors.phone = json.optString("phone");
		infors.email = json.optString("email");
		infors.fax = json.optString("fax");
		infors.postCode = json.optString("postCode");
		// Reads keys pic1 to pic8 in order and skips empty ones, so pic1="a", pic2="", pic3="b"
		// gives [a, b]; positions shift, and a picture's original slot number is lost.
		for (int i = 1; i <= 8; i++) {
			String pic = json.optString("pic" + i);
			if (pic.length() > 0) {
				infors.picArry.add(pic);
			}
		}
		return infors;
	}

	public String getName() {
		return name;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getFax() {
		return fax;
	}

	public String getPostCode() {
		return postCode;
	}

	public ArrayList<String> getPicArry() {
		return picArry;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
