/*
 * Forwards a click to the detail fragment so that it opens the full comment list through
 * toCommentList.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.view.View;

final class CommentListClickListener implements View.OnClickListener {
	final SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment fragment;

	CommentListClickListener(
			SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// 评论列表
		fragment.toCommentList();
	}
}
