/*
 * Opens a confirm/cancel dialog when the delete button of a message detail is pressed, and
 * attaches DeleteDialogListener to carry out or abandon the deletion; any exception while building
 * the dialog is printed.
 */
package cn.tormerio.shell.tabs.longpush.layout1;

import android.view.View;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

final class DeleteClickListener implements View.OnClickListener {
	final LongPushLayout1FragmentDetail detail;

	DeleteClickListener(LongPushLayout1FragmentDetail detail) {
		this.detail = detail;
	}

	public final void onClick(View v) {
		
		try {
			CustomDialog dialog = new CustomDialog(
					this.detail.getActivity(), 2);
			dialog.show();
			dialog
					.setDialogMessage(R.string.is_delete_message);
			dialog
					.setDialogLeftButText(R.string.APPS123APN_confirm);
			dialog
					.setDialogRightButText(R.string.APPS123APN_cancel);
			dialog.setDialogBtClickinterfaceListen(new DeleteDialogListener(
					this, dialog));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
