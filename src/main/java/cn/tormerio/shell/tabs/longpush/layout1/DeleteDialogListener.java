/*
 * Handles the buttons of the delete dialog. The left (confirm) button deletes the shown message by
 * its id, pops the detail off the navigation stack and closes the dialog; the right button only
 * closes the dialog.
 */
package cn.tormerio.shell.tabs.longpush.layout1;

import cn.tormerio.apn.client.MessageManager;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

final class DeleteDialogListener implements DialogListener {
	final DeleteClickListener owner;
	private final CustomDialog dialog;

	DeleteDialogListener(DeleteClickListener owner,
			CustomDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public final void DialogLeftBTOnClick() {

		try {
			MessageManager.getInstance().deleteMessageByID(
					owner.detail.message.getId());
		} catch (Exception e) {

			e.printStackTrace();
		}
		// The pop runs even when the deletion throws, so the detail leaves the screen either way.
		owner.detail.navigationFragment.pop();
		dialog.DialgCancel();
	}

	public final void DialogOneButton() {
	 

	}

	public final void DialogRigtBTOnClick() {

		this.dialog.DialgCancel();
	}

	public final void callBack() {
		
	

	}
}
