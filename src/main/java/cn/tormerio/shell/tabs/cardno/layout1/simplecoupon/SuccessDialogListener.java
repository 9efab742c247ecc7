/*
 * Handles button events from the success dialog. Its single active handler closes the dialog, and
 * the left, right and callback events do nothing.
 */
package cn.tormerio.shell.tabs.cardno.layout1.simplecoupon;

import cn.tormerio.base.views.CustomDialog;

final class SuccessDialogListener implements cn.tormerio.base.views.DialogListener {
    final CardNoLayout1FragmentSimpleCouponDetail detail;
    private final CustomDialog dialog;

    /**
     * The stored fragment is not read here; only the dialog is used.
     */
    SuccessDialogListener(CardNoLayout1FragmentSimpleCouponDetail detail,CustomDialog dialog) {
        this.detail = detail;
        this.dialog = dialog;
    }

    @Override
    public final void DialogLeftBTOnClick() {
    }

    @Override
    public final void DialogOneButton() {
        // Closing is the only reaction to a success.
        this.dialog.DialgCancel();
    }

    @Override
    public final void DialogRigtBTOnClick() {

    }

    @Override
    public final void callBack() {

    }


}
