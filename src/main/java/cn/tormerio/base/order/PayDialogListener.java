/*
 * Handles the two-button dialog shown once an order is submitted. The left button closes it and
 * then starts payment through the fragment's payNow. The right button only closes it, and the
 * one-button hook does nothing.
 */
package cn.tormerio.base.order;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

/**
 * 订单提交成功框: 立即支付或取消
 */
final class PayDialogListener implements DialogListener {
	final Product_OrderPayFragment fragment;
	private final CustomDialog dialog;

	PayDialogListener(Product_OrderPayFragment fragment, CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void DialogOneButton() {
	}

	@Override
	public void DialogLeftBTOnClick() {
		dialog.DialgCancel();
		fragment.payNow();
	}

	@Override
	public void DialogRigtBTOnClick() {
		dialog.DialgCancel();
	}

	@Override
	public void callBack() {
	}
}
