/*
 * Handles the single button of the payment-failure dialog by closing that dialog. The other dialog
 * callbacks do nothing.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

final class PayFailDialogListener implements DialogListener{
    private final CustomDialog dialog;
    final OrderPayResultListener payListener;

    PayFailDialogListener(OrderPayResultListener payListener,
                                 CustomDialog dialog) {
        this.payListener = payListener;
        this.dialog = dialog;
    }

    @Override
    public void DialogOneButton() {
        // Only the dialog closes. Unlike the success case, the screen stays where it is, so the
        // user remains on the payment page.
        dialog.cancel();
    }

    @Override
    public void DialogLeftBTOnClick() {

    }

    @Override
    public void DialogRigtBTOnClick() {

    }

    @Override
    public void callBack() {

    }
}
