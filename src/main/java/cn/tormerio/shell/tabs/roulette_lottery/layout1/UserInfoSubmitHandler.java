/*
 * Handles the roulette fragment's user-info dialog. The left button submits the name and phone
 * number once the input is valid. Every other path closes the dialog and calls the fragment's
 * callDialog.
 */
package cn.tormerio.shell.tabs.roulette_lottery.layout1;

import cn.tormerio.base.views.DialogListener;
import cn.tormerio.base.views.UserInfoDialog;

final class UserInfoSubmitHandler implements DialogListener {
	final Roulette_LotteryLayout1Fragment fragment;
	private final UserInfoDialog dialog;
	UserInfoSubmitHandler(Roulette_LotteryLayout1Fragment fragment, UserInfoDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	@Override
	public void DialogLeftBTOnClick() {
		// When isValid is false, the dialog stays open and nothing is submitted, so the user can
		// fix the input.
		if (dialog.isValid()) {
			dialog.DialgCancel();
			fragment.submitUserInfo(dialog.getUserName(),dialog.getPhoneNumber());
		}
	}

	@Override
	public void DialogRigtBTOnClick() {
		// The right button, the single button and callBack all run this same
		// cancel-then-callDialog sequence.
		dialog.DialgCancel();
		fragment.callDialog();
	}

	@Override
	public void DialogOneButton() {
		dialog.DialgCancel();
		fragment.callDialog();
	}

	@Override
	public void callBack() {
		dialog.DialgCancel();
		fragment.callDialog();
	}
}
