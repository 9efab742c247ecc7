/*
 * Opens a zoom view for a picture when it is tapped. It pushes a zoom fragment carrying the
 * picture URL onto the current fragment's navigation stack. Unlike the comment image listener, it
 * passes no showTitle.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;

final class ZoomImageClickListener implements View.OnClickListener {
	final CommentCellFactory cellFactory;
	private final String picUrl;
	private final Context context;

	ZoomImageClickListener(CommentCellFactory cellFactory, Context context,
			String iconUrl) {
		this.cellFactory = cellFactory;
		this.context = context;
		this.picUrl = iconUrl;
	}

	@Override
	public final void onClick(View v) {

		// The context given at construction must be an AppsFragmentActivity, or this cast throws
		// ClassCastException.
		AppsFragment fragment = ((AppsFragmentActivity) this.context)
				.GetCurrentFragment();
		Bundle b = new Bundle();
		b.putSerializable("url", picUrl);
		SQPhoto_Info_Tab_Level1LayoutBase_Zoom_layout1 zoomFragment = new SQPhoto_Info_Tab_Level1LayoutBase_Zoom_layout1(
				fragment.navigationFragment, 0);
		zoomFragment.setArguments(b);
		fragment.navigationFragment.pushNext(zoomFragment, true);

	}

}
