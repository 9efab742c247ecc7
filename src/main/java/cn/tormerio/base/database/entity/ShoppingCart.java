/*
 * OrmLite entity for one row of the shopping_cart table, which holds both favourite products and
 * cart items. Each row is one product for one member, with its title, unit price, code, image,
 * rating, unit and currency copied in, and amount giving how many are in the cart.
 */
package cn.tormerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 商品收藏(type 1, 按会员)与购物车(type 2)中的一条
 */
@DatabaseTable(tableName = "shopping_cart")
public class ShoppingCart {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String recordId;// 商品ID
	/**
	 * Queries need to filter on type, because a product that is both a favourite and in the cart
	 * has two rows with the same recordId.
	 */
	@DatabaseField
	private int type;// 1 收藏, 2 购物车
	@DatabaseField
	private String memberId;// 会员ID
	@DatabaseField
	private String title;// 商品名称
	/**
	 * Stored as a double, so totals such as price × amount carry binary rounding; a price of 0.1
	 * with amount 3 gives 0.30000000000000004.
	 */
	@DatabaseField
	private double price;// 单价
	@DatabaseField
	private String productCode;
	@DatabaseField
	private String imageUrl;
	@DatabaseField
	private String rating;// 评级
	@DatabaseField
	private String unit;// 单位
	@DatabaseField
	private String unit_text;
	@DatabaseField
	private String currency;// 币种
	/**
	 * The initializer sets the value for new objects; when OrmLite reads a row it overwrites the
	 * field with the stored amount.
	 */
	@DatabaseField
	private int amount = 1;// 数量, 新加入时为1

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit_text() {
		return unit_text;
	}

	public void setUnit_text(String unit_text) {
		this.unit_text = unit_text;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * No bound is checked, so 0 or negative amounts are stored as given.
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}
}
