/*
 * Dialog listener that gives control back to the roulette fragment by re-enabling its
 * lotteryButton. The single button also cancels the dialog first.
 */
package cn.tormerio.shell.tabs.roulette_lottery.layout1;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

final class ButtonEnableHandler implements DialogListener {
	final Roulette_LotteryLayout1Fragment fragment;
	private final CustomDialog dialog;
	ButtonEnableHandler(Roulette_LotteryLayout1Fragment fragment, CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	@Override
	public void DialogLeftBTOnClick() {}

	@Override
	public void DialogRigtBTOnClick() {}

	@Override
	public void DialogOneButton() {
		dialog.DialgCancel();
		fragment.lotteryButton.setEnabled(true);
	}

	/**
	 * Unlike DialogOneButton, this does not call DialgCancel; it only turns the button back on.
	 */
	@Override
	public void callBack() {
		fragment.lotteryButton.setEnabled(true);
	}
}
