/*
 * Handles a one-button dialog of the submit-order fragment. Confirming closes the dialog and pops
 * the fragment's navigation stack, and the dialog's callback pops it as well.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import cn.tormerio.base.views.DialogListener;
import cn.tormerio.shell.tabs.micromall.layout1.view.MicroMallLayout1Dialog;

final class SubmitOrderResultDialogListener implements DialogListener {
    private final MicroMallLayout1Dialog dialog;
    final MicroMallLayout1CarSubmitOrderFragment fragment;

    SubmitOrderResultDialogListener(
            MicroMallLayout1CarSubmitOrderFragment fragment,
            MicroMallLayout1Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void DialogOneButton() {
        dialog.DialgCancel();
        fragment.navigationFragment.pop();
    }

    @Override
    public void DialogLeftBTOnClick() {

    }

    @Override
    public void DialogRigtBTOnClick() {

    }

    @Override
    public void callBack() {
        // Pops without closing the dialog, unlike the one-button handler above.
        fragment.navigationFragment.pop();
    }
}
