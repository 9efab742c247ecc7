/*
 * Dialog callbacks for confirming a delete: the left button deletes the owner fragment's message,
 * pops the navigation fragment and closes the dialog, while the right button only closes it.
 */
package cn.tormerio.base.tabs.message_center;

import cn.tormerio.apn.client.MessageManager;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

final class DeleteDialogListener implements DialogListener {
    
    private final CustomDialog dialog;
    final DeleteClickListener owner;

    DeleteDialogListener(DeleteClickListener owner, CustomDialog dialog) {
	this.owner = owner;
	this.dialog = dialog;
    }

    @Override
    public void DialogLeftBTOnClick() {
	try {
	    MessageManager.getInstance().deleteMessageByID(
		    owner.fragment.message.getId());

	} catch (Exception e) {
	    // A failed delete is only printed; the page is still popped and the dialog closed.
	    e.printStackTrace();
	}
	owner.fragment.navigationFragment.pop();
	dialog.DialgCancel();
    }

    @Override
    public void DialogRigtBTOnClick() {
	dialog.DialgCancel();

    }

    @Override
    public void callBack() {

    }

    @Override
    public void DialogOneButton() {

    }
}
