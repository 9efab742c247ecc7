/*
 * OrmLite entity for a merchant a member saved, stored in the product_shop table under a generated
 * id and tied to the member and module by memberId and customizeTabId. Every descriptive field,
 * including price, rating, coordinates and distance, is a string column, so numbers keep the text
 * form they were saved in and readers must parse them.
 */
package cn.tormerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 会员收藏的商家
 */
@DatabaseTable(tableName = "product_shop")
public class ProductShopObject {
	/**
	 * Generated on insert; unlike InformationObject this entity has a setter, so a caller can set
	 * the id to address an existing row, for example with an OrmLite update or deleteById.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * No unique constraint is declared, so the same merchant can be saved in several rows, one per
	 * member or module.
	 */
	@DatabaseField
	private String recordId;// 商家ID
	@DatabaseField
	private String customizeTabId;
	@DatabaseField
	private String memberId;
	@DatabaseField
	private String branchName;
	@DatabaseField
	private String address;
	@DatabaseField
	private String pic1;
	@DatabaseField
	private String price;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String readTimes;
	@DatabaseField
	private String discount;
	@DatabaseField
	private String rating;
	/**
	 * The latitude and longitude are separate text columns, so both must be set for the row to
	 * hold a full position.
	 */
	@DatabaseField
	private String ggLatitude;
	@DatabaseField
	private String ggLongitude;
	@DatabaseField
	private String discountType;
	@DatabaseField
	private String hasAppProduct;
	/**
	 * The distance is kept as text as it was saved; this class never recomputes it.
	 */
	@DatabaseField
	private String indistance;// 距离

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getReadTimes() {
		return readTimes;
	}

	public void setReadTimes(String readTimes) {
		this.readTimes = readTimes;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getGgLatitude() {
		return ggLatitude;
	}

	public void setGgLatitude(String ggLatitude) {
		this.ggLatitude = ggLatitude;
	}

	public String getGgLongitude() {
		return ggLongitude;
	}

	public void setGgLongitude(String ggLongitude) {
		this.ggLongitude = ggLongitude;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public String getHasAppProduct() {
		return hasAppProduct;
	}

	public void setHasAppProduct(String hasAppProduct) {
		this.hasAppProduct = hasAppProduct;
	}

	public String getIndistance() {
		return indistance;
	}

	public void setIndistance(String indistance) {
		this.indistance = indistance;
	}
}
