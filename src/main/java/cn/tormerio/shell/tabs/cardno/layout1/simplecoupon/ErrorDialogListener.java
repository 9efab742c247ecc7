/*
 * Handles button events from the error dialog. Only the one-button press has an effect, which
 * closes the dialog; the other events are left empty.
 */
package cn.tormerio.shell.tabs.cardno.layout1.simplecoupon;

import cn.tormerio.base.views.CustomDialog;

final class ErrorDialogListener implements cn.tormerio.base.views.DialogListener {
    private final CustomDialog dialog;
    final CardNoLayout1FragmentSimpleCouponDetail detail;

    /**
     * The dialog given here must be the one this listener is attached to, because it is the one
     * closed.
     */
    ErrorDialogListener(CardNoLayout1FragmentSimpleCouponDetail detail,CustomDialog dialog) {
        this.detail = detail;
        this.dialog = dialog;
    }

    @Override
    public final void DialogLeftBTOnClick() {
    }

    @Override
    public final void DialogOneButton() {
        // Dismisses the dialog without touching the detail fragment.
        this.dialog.DialgCancel();
    }

    @Override
    public final void DialogRigtBTOnClick() {
    }

    @Override
    public final void callBack() {
    }
}
