/*
 * Dialog listener that cancels a BaseDialog from either the single button or callBack, without
 * touching the fragment. The left and right clicks are ignored.
 */
package cn.tormerio.shell.tabs.roulette_lottery.layout1;

import cn.tormerio.base.views.BaseDialog;
import cn.tormerio.base.views.DialogListener;

final class DialogDismissCallbackHandler implements DialogListener {
	final Roulette_LotteryLayout1Fragment fragment;
	/**
	 * Declared as BaseDialog rather than CustomDialog, so any BaseDialog subtype can be closed
	 * through this handler.
	 */
	private final BaseDialog dialog;
	DialogDismissCallbackHandler(Roulette_LotteryLayout1Fragment fragment, BaseDialog dialog) {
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
	}

	@Override
	public void callBack() {
		dialog.DialgCancel();
	}
}
