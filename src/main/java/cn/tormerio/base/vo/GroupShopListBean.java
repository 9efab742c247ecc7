/*
 * Plain bean for one group-buy product listed under a shop; like GroupBuyDetailBean, but it also
 * records the owning shop's ID.
 */
package cn.tormerio.base.vo;

/**
 * 商家的团购商品
 */
public class GroupShopListBean {
	private String id;// 商品ID
	private String productName;// 商品名称
	private String price;// 单价
	/**
	 * Nothing here ties this to an existing shop; it holds whatever was set.
	 */
	private String businessId;// 所属商家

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

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
}
