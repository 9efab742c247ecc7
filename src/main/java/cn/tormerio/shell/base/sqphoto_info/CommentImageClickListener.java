/*
 * Opens a zoom view for a comment's image when it is tapped. It builds a zoom fragment carrying
 * the original image URL and the adapter's showTitle, and pushes it onto the current fragment's
 * navigation stack.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;

final class CommentImageClickListener implements View.OnClickListener {
	final CommentListAdapter adapter;
	private final String imageUrl;

	CommentImageClickListener(CommentListAdapter adapter,
			String imageUrl) {
		this.adapter = adapter;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void onClick(View v) {

		// The adapter's context must be an AppsFragmentActivity, or this cast throws
		// ClassCastException.
		AppsFragment fragment = ((AppsFragmentActivity) adapter.context)
				.GetCurrentFragment();
		Bundle b = new Bundle();
		b.putSerializable("url", imageUrl);
		b.putSerializable("showTitle", adapter.showTitle);
		SQPhoto_Info_Tab_Level1LayoutBase_Zoom_layout1 zoomFragment = new SQPhoto_Info_Tab_Level1LayoutBase_Zoom_layout1(
				fragment.navigationFragment, 0);
		zoomFragment.setArguments(b);
		fragment.navigationFragment.pushNext(zoomFragment, true);
	}
}
