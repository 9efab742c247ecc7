/*
 * Closes the given one-button message dialog when its single button is pressed. The left, right
 * and callBack hooks are left empty, so it suits one-button dialogs only.
 */
package cn.tormerio.base.order;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

/**
 * 提示框: 确定后关闭
 */
final class MessageDialogListener implements DialogListener {
	final Product_OrderPayFragment fragment;
	private final CustomDialog dialog;

	MessageDialogListener(Product_OrderPayFragment fragment, CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void DialogOneButton() {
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
