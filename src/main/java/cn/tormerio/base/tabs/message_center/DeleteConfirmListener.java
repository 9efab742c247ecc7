/*
 * Handles the two buttons of a delete confirmation dialog for one list row. It keeps the row view,
 * position and message captured when the dialog was opened, and passes them to the list fragment
 * only when the left button is pressed.
 */
package cn.tormerio.base.tabs.message_center;

import android.view.View;

import cn.tormerio.apn.client.Message;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

final class DeleteConfirmListener implements DialogListener {
    
    private final CustomDialog dialog;
    private final View itemView;
    private final int position;
    private final Message message;
    final Message_CenterLayoutBaseFragment fragment;
    
    DeleteConfirmListener(Message_CenterLayoutBaseFragment fragment, View itemView, int position, Message message, CustomDialog dialog) {
	this.fragment = fragment;
	
	this.itemView = itemView;
	this.position = position;
	this.message = message;
	
	this.dialog = dialog;
    }

    @Override
    public void DialogLeftBTOnClick() {
	fragment.deleteItemAnimation2(itemView, position, message);
	// Both buttons close the dialog, but only the left one starts the delete.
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
