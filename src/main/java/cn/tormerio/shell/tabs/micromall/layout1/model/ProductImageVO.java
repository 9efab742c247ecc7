/*
 * Wraps one product image URL, which createFromJSON reads from the "imageUrl" key of a JSON
 * object.
 */
package cn.tormerio.shell.tabs.micromall.layout1.model;

import org.json.JSONObject;

/**
 * 产品图片
 */
public final class ProductImageVO {
	private String imageUrl;// 图片地址

	public static ProductImageVO createFromJSON(JSONObject json) {
		ProductImageVO image = new ProductImageVO();
		// optString yields an empty string rather than null when the key is missing, and a null
		// json argument throws NullPointerException.
		image.setImageUrl(json.optString("imageUrl"));
		return image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
