/*
 * Opens a delete confirmation dialog for the message in the detail fragment. The dialog's button
 * clicks go to a DeleteDialogListener, which is built from this listener (and so reaches the
 * fragment) and from the dialog.
 */
package cn.tormerio.base.tabs.message_center;

import android.view.View;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

final class DeleteClickListener implements View.OnClickListener {
    
    final MessageDetailLayoutBaseFragment fragment;

    DeleteClickListener(MessageDetailLayoutBaseFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
	try {
	    CustomDialog dialog = new CustomDialog(fragment.getActivity(), 2);
	    dialog.show();
	    dialog.setDialogMessage(R.string.is_delete_message);
	    dialog.setDialogLeftButText(R.string.APPS123APN_confirm);
	    dialog.setDialogRightButText(R.string.APPS123APN_cancel);
	    // The listener is attached after show(), with the left button labelled confirm and the
	    // right cancel.
	    dialog.setDialogBtClickinterfaceListen(new DeleteDialogListener(this, dialog));
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
