/*
 * Plain bean for a shop's newest comment together with the shop's comment count, per-person spend
 * and rating, all kept as strings.
 */
package cn.tormerio.base.vo;

/**
 * 商家的最新点评
 */
public class GroupShopCommentBean {
	/**
	 * The count is text, so any arithmetic on it needs parsing first.
	 */
	private String commentNum;// 点评数
	private String comment;// 点评内容
	private String commentator;// 点评人
	private String capitaConsumption;// 人均消费
	/**
	 * Rating is a full string here, unlike the single char rating in PageInfo.
	 */
	private String rating;// 评级

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommentator() {
		return commentator;
	}

	public void setCommentator(String commentator) {
		this.commentator = commentator;
	}

	public String getCapitaConsumption() {
		return capitaConsumption;
	}

	public void setCapitaConsumption(String capitaConsumption) {
		this.capitaConsumption = capitaConsumption;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}
}
