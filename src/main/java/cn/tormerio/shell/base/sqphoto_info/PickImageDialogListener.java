/*
 * Handles the image menu for the comment fragment. Item 1 opens the system picker for images, item
 * 2 clears the chosen image, and callBack just closes the menu. Every path cancels the menu first.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.content.Intent;
import android.provider.MediaStore;

import cn.tormerio.base.views.ItemsDialog;
import cn.tormerio.base.views.MenuDialogListener;

final class PickImageDialogListener implements MenuDialogListener {
	final SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment;
	private final ItemsDialog mMenuDialog;

	PickImageDialogListener(
			SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment,
			ItemsDialog mMenuDialog) {
		this.fragment = fragment;
		this.mMenuDialog = mMenuDialog;
	}

	@Override
	public final void callBack() {
		mMenuDialog.cancel();
	}

	@Override
	public final void DialogItems1OnClick() {
		mMenuDialog.cancel();
		Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The request code encodes the fragment, for example tag "3" gives 32. getUniqueTag must
		// return an integer string, or parseInt throws NumberFormatException.
		int requestCode = 2 + Integer.parseInt(fragment.getUniqueTag()) * 10;
		// When the activity is embedded in a parent, the picker is started from the parent so that
		// the parent receives the result.
		if (fragment.activity.getParent() == null) {
			fragment.activity.startActivityForResult(intent, requestCode);
		} else {
			fragment.activity.getParent().startActivityForResult(intent,
					requestCode);
		}
	}

	@Override
	public final void DialogItems2OnClick() {
		mMenuDialog.cancel();
		fragment.clearSelectedImage();
	}
}
