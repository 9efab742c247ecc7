/*
 * Plain bean for a group-buy product's ID, name and unit price, all kept as strings.
 */
package cn.tormerio.base.vo;

/**
 * 团购(产品订单)商品
 */
public class GroupBuyDetailBean {
	private String id;// 商品ID
	private String productName;// 商品名称
	/**
	 * Price is a String, so nothing here checks or formats it as a number.
	 */
	private String price;// 单价

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
