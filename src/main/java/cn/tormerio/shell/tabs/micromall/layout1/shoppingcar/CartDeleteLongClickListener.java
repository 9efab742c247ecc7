/*
 * Opens a delete confirmation for one cart row on a long press. The row position is captured when
 * the listener is built and handed to the dialog's button handler, which acts on that row once the
 * user confirms.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.view.View;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

final class CartDeleteLongClickListener implements View.OnLongClickListener {
    private final int position;
    final CartListAdapter owner;

    CartDeleteLongClickListener(CartListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // 弹出确认对话框
        CustomDialog dialog = new CustomDialog(owner.context, 2);
        // The dialog is shown first and its message and button labels are set afterwards. The left
        // button is "sure" and the right is "quit".
        dialog.show();
        dialog.setDialogMessage(R.string.is_delete);
        dialog.setDialogLeftButText(R.string.sure);
        dialog.setDialogRightButText(R.string.quit);
        dialog.setDialogBtClickinterfaceListen(new CartDeleteDialogListener(this, dialog, position));
        // Returning false reports the long click as not consumed.
        return false;
    }
}
