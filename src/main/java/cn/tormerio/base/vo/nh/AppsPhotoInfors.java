/*
 * Parses photo albums from JSON. Each album keeps its title, short description and first picture,
 * and createListFromJSONArray builds the albums in array order.
 */
package cn.tormerio.base.vo.nh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集中的一个相册: 标题、简述和它的第一张图片
 */
public class AppsPhotoInfors {

	private String title;
	private String briefDescription;
	private PhotoGalleryDetailVO mPhotoGalleryDetailVO;

	public static AppsPhotoInfors createFromJSON(JSONObject json) throws JSONException {
		AppsPhotoInfors infors = new AppsPhotoInfors();
		// title is required and throws JSONException when absent; briefDescription falls back to
		// an empty string.
		infors.title = json.getString("title");
		infors.briefDescription = json.optString("briefDescription");
		JSONObject picture = json.optJSONObject("photoGalleryDetailVO");
		// An absent or non-object "photoGalleryDetailVO" leaves the picture null instead of
		// failing the parse.
		if (picture != null) {
			infors.mPhotoGalleryDetailVO = PhotoGalleryDetailVO.createFromJSON(picture);
		}
		return infors;
	}

	public static ArrayList<AppsPhotoInfors> createListFromJSONArray(JSONArray array) throws JSONException {
		ArrayList<AppsPhotoInfors> list = new ArrayList<AppsPhotoInfors>();
		// Any entry that fails aborts the whole list.
		for (int i = 0; i < array.length(); i++) {
			list.add(createFromJSON(array.getJSONObject(i)));
		}
		return list;
	}

	public String getTitle() {
		return title;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	/** 相册的第一张图片, 没有图片时为 null */
	public PhotoGalleryDetailVO getmPhotoGalleryDetailVO() {
		return mPhotoGalleryDetailVO;
	}
}
