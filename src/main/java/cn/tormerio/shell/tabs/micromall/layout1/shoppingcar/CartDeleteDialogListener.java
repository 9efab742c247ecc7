/*
 * Confirms deletion of one cart item picked by a long click. The left button deletes it from the
 * stored cart and from the in-memory list, refreshes the list adapter and reloads the fragment's
 * data. The right button only closes the dialog.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

final class CartDeleteDialogListener implements DialogListener {
    private final CustomDialog dialog;
    final CartDeleteLongClickListener longClickListener;
    private final int position;

    CartDeleteDialogListener(
            CartDeleteLongClickListener longClickListener,
            CustomDialog dialog, int position) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void DialogOneButton() {
    }

    @Override
    public void DialogLeftBTOnClick() {
        try {
            // position was fixed when the dialog opened, so it must still index the same item in
            // the list here.
            longClickListener.owner.fragment.ShoppingCartDao
                    .delete(longClickListener.owner.fragment.ShoppingCartList
                            .get(position));
            longClickListener.owner.fragment.ShoppingCartList
                    .remove(longClickListener.owner.fragment.ShoppingCartList
                            .get(position));
            longClickListener.owner.fragment.mZXMarketModuleCartLayout1Adapter
                    .notifyDataSetChanged();
            longClickListener.owner.fragment.initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.DialgCancel();
    }

    @Override
    public void DialogRigtBTOnClick() {
        dialog.DialgCancel();

    }

    @Override
    public void callBack() {

    }
}
