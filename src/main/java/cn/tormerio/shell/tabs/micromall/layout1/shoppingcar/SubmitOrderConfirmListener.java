/*
 * Holds the order details gathered by the submit-order fragment until the user answers a
 * confirmation dialog. The left button closes the dialog and submits the order with those stored
 * values. The right button only closes it.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

final class SubmitOrderConfirmListener implements DialogListener {
    private final CustomDialog dialog;
    private final double price;
    final MicroMallLayout1CarSubmitOrderFragment fragment;
    private final String name;
    private final String mobile;
    private final String address;
    private final String note;

    SubmitOrderConfirmListener(MicroMallLayout1CarSubmitOrderFragment fragment, CustomDialog dialog, double price,
                               String name, String mobile, String address, String note) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.price = price;
        this.name = name;
        this.mobile = mobile;
        this.address = address;
        this.note = note;
    }

    @Override
    public void DialogOneButton() {

    }

    @Override
    public void DialogLeftBTOnClick() {
        dialog.DialgCancel();
        // Both config reads discard their results, so the values they return play no part in the
        // submission below.
        AppsConfig.readConfig(fragment.context, "loginFile", "savemUsername",
                null, 5);
        AppsConfig.readConfig(fragment.context, "loginFile", "memberId", null,
                5);
        // The dialog is already closed at this point, so it is gone whatever submitOrder does.
        fragment.submitOrder(price, name, mobile, address, note);
    }

    @Override
    public void DialogRigtBTOnClick() {
        dialog.DialgCancel();
    }

    @Override
    public void callBack() {

    }
}
