/*
 * Dialog listener for the submit-order fragment that reacts only to the single button of a
 * one-button dialog, by closing it. The two-button and callback events do nothing.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

final class SubmitOrderCancelListener implements DialogListener {
    private final CustomDialog dialog;
    final MicroMallLayout1CarSubmitOrderFragment fragment;

    SubmitOrderCancelListener(MicroMallLayout1CarSubmitOrderFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void DialogOneButton() {
        // Only closes the dialog and leaves the fragment as it is.
        dialog.DialgCancel();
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
