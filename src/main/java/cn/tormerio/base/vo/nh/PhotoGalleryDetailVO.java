/*
 * Holds one gallery picture's URL, parsed from JSON by createFromJSON.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

/**
 * 图集中的一张图片
 */
public class PhotoGalleryDetailVO {

	private String pictureURL;

	public static PhotoGalleryDetailVO createFromJSON(JSONObject json) {
		PhotoGalleryDetailVO vo = new PhotoGalleryDetailVO();
		// A missing pictureURL gives an empty string, not null.
		vo.pictureURL = json.optString("pictureURL");
		return vo;
	}

	public String getPictureURL() {
		return pictureURL;
	}
}
