/*
 * Parses one page of comments from JSON: the page number, the total count and this page's
 * comments, each built by CommentVO.createFromJSON.
 */
package cn.tormerio.base.vo.nh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表的一页: 页码、评论总数和本页的评论
 */
public class AppsCommentInfors {

	private int current;
	private int count;
	private ArrayList<CommentVO> pageList = new ArrayList<CommentVO>();

	public static AppsCommentInfors createFromJSON(JSONObject json) throws JSONException {
		AppsCommentInfors infors = new AppsCommentInfors();
		// current and count are required, so a missing key throws JSONException, unlike the
		// optional pageList.
		infors.current = json.getInt("current");
		infors.count = json.getInt("count");
		JSONArray array = json.optJSONArray("pageList");
		// A missing pageList leaves the list empty, but one bad entry aborts the whole page.
		for (int i = 0; array != null && i < array.length(); i++) {
			infors.pageList.add(CommentVO.createFromJSON(array.getJSONObject(i)));
		}
		return infors;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public ArrayList<CommentVO> getPageList() {
		return pageList;
	}
}
