/*
 * Handles the photo source dialog: it is dismissed first, then choice 1 opens the gallery picker,
 * choice 2 asks the fragment to take a photo, and any other index does nothing.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import cn.tormerio.base.views.ItemsDialog;

/**
 * 选图对话框: 1 从相册选取, 2 拍照, 0 取消
 */
final class PhotoPickListener implements DialogInterface.OnClickListener {
	final CircleLayout1Fragment_tabs_Comment_layout1 fragment;
	private final ItemsDialog dialog;

	PhotoPickListener(CircleLayout1Fragment_tabs_Comment_layout1 fragment, ItemsDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismiss();
		if (which == 1) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// The request code is the fragment's tag times ten plus 2, e.g. tag 7 gives 72; the
			// tag must parse as an integer or parseInt throws.
			int requestCode = Integer.parseInt(fragment.getUniqueTag()) * 10 + 2;
			// Inside a parent activity the parent starts the picker, so the result goes back to
			// that parent activity.
			if (fragment.getActivity().getParent() == null) {
				fragment.getActivity().startActivityForResult(intent, requestCode);
			} else {
				fragment.getActivity().getParent().startActivityForResult(intent, requestCode);
			}
		} else if (which == 2) {
			fragment.takePhoto();
		}
	}
}
