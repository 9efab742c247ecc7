/*
 * Closes the upload-failure dialog shown by ImageUploadTask when its single button is pressed. The
 * other callbacks do nothing, and the stored task is not used.
 */
package cn.tormerio.shell.base.sqphoto_info;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

final class UploadFailDialogCancelListener implements DialogListener {
	final ImageUploadTask task;
	private final CustomDialog mDialog;

	UploadFailDialogCancelListener(ImageUploadTask task,
			CustomDialog mDialog) {
		this.task = task;
		this.mDialog = mDialog;
	}

	@Override
	public final void DialogLeftBTOnClick() {
	}

	@Override
	public final void DialogOneButton() {
		mDialog.DialgCancel();
	}

	@Override
	public final void DialogRigtBTOnClick() {
	}

	@Override
	public final void callBack() {
	}

}
