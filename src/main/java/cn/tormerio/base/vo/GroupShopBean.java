/*
 * Plain bean for a shop (branch) detail page: identity, images, rating, price or discount,
 * location, contacts, and the nested product list, latest comment and image URLs. It does no
 * parsing; every field is filled and read through its setter and getter. The lists and the comment
 * stay null until they are set.
 */
package cn.tormerio.base.vo;

import java.util.List;

/**
 * 商家(分店)详情
 */
public class GroupShopBean {
	private String id;// 商家ID
	private String customizetabId;
	private String branchName;// 商家名称
	private String thumbnail;// 缩略图
	private String pic1;// 分享图
	private String rating;// 评级
	/**
	 * Stored as a String, so a check for the per-person case must use equals("1") rather than a
	 * numeric comparison.
	 */
	private String discountType;// 1 人均价, 其他为折扣
	/**
	 * Whether discount or price is the meaningful value follows discountType; both are kept as raw
	 * strings.
	 */
	private String discount;
	private String price;
	private String readTimes;// 浏览数
	/**
	 * Latitude and longitude are strings; nothing here checks that they parse as numbers.
	 */
	private String latitude;
	private String longitude;
	private String address;
	private String tel;// 电话
	private String phone;// 手机
	private String shortDescription;// 商家简介
	/**
	 * Kept as a string flag; no values for it are defined in this class.
	 */
	private String hasAppProduct;
	/**
	 * The setter stores the caller's list itself, so later changes to that list show through the
	 * getter.
	 */
	private List<GroupShopListBean> productVOList;// 团购商品
	/**
	 * Null until setCommentVO is called.
	 */
	private GroupShopCommentBean commentVO;// 最新点评
	/**
	 * Image address strings, held by reference like productVOList.
	 */
	private List<String> imageList;// 商家图片

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCustomizetabId() {
		return customizetabId;
	}

	public void setCustomizetabId(String customizetabId) {
		this.customizetabId = customizetabId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getReadTimes() {
		return readTimes;
	}

	public void setReadTimes(String readTimes) {
		this.readTimes = readTimes;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getHasAppProduct() {
		return hasAppProduct;
	}

	public void setHasAppProduct(String hasAppProduct) {
		this.hasAppProduct = hasAppProduct;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that modifies it changes this bean.
	 */
	public List<GroupShopListBean> getProductVOList() {
		return productVOList;
	}

	public void setProductVOList(List<GroupShopListBean> productVOList) {
		this.productVOList = productVOList;
	}

	public GroupShopCommentBean getCommentVO() {
		return commentVO;
	}

	public void setCommentVO(GroupShopCommentBean commentVO) {
		this.commentVO = commentVO;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}
}
