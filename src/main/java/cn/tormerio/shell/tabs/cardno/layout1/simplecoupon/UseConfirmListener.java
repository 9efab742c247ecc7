/*
 * Answers the confirmation dialog for using a coupon. The left button closes the dialog, disables
 * the fragment's use button and submits the coupon. The right button only closes it.
 */
package cn.tormerio.shell.tabs.cardno.layout1.simplecoupon;

import cn.tormerio.base.views.CustomDialog;

final class UseConfirmListener implements cn.tormerio.base.views.DialogListener {
    private final CustomDialog dialog;
    final CardNoLayout1FragmentSimpleCouponDetail detail;

    UseConfirmListener(CardNoLayout1FragmentSimpleCouponDetail detail, CustomDialog dialog) {
        this.detail = detail;
        this.dialog = dialog;
    }

    @Override
    public final void DialogLeftBTOnClick() {
        this.dialog.DialgCancel();

        // A disabled button stops a second tap from starting another submission of the same
        // coupon.
        detail.useButton.setEnabled(false);

        detail.submitCoupon();
    }

    @Override
    public final void DialogOneButton() {
    }

    @Override
    public final void DialogRigtBTOnClick() {
        // Cancelling leaves the use button enabled, so the user can ask again.
        this.dialog.DialgCancel();
    }

    @Override
    public final void callBack() {
    }
}
