/*
 * Parses one comment from JSON; the commenting member, when present, becomes a MemberObject
 * carrying only the surname.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条评论: 内容、图片、时间、地址和评论的会员
 */
public class CommentVO {

	private String comment;
	private String pic;
	private String createDate;
	private String address;
	private MemberObject mMemberVo;

	public static CommentVO createFromJSON(JSONObject json) throws JSONException {
		CommentVO vo = new CommentVO();
		// comment is required, so getString throws JSONException if it is missing, which also
		// fails the whole page in AppsCommentInfors.
		vo.comment = json.getString("comment");
		vo.pic = json.optString("pic");
		vo.createDate = json.optString("createDate");
		vo.address = json.optString("address");
		JSONObject member = json.optJSONObject("memberVo");
		if (member != null) {
			// Only the surname is copied; memberId and preMoney stay at their defaults, null and
			// 0.0.
			vo.mMemberVo = new MemberObject();
			vo.mMemberVo.setSurname(member.optString("surname"));
		}
		return vo;
	}

	public String getComment() {
		return comment;
	}

	public String getPic() {
		return pic;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getAddress() {
		return address;
	}

	public MemberObject getmMemberVo() {
		return mMemberVo;
	}
}
