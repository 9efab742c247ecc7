/*
 * Handles the two-button order-total confirmation. The left button closes the dialog and then
 * submits the order through the fragment's static submitOrder. The right button only closes it,
 * and the one-button hook does nothing.
 */
package cn.tormerio.base.order;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

/**
 * 订单总额确认框: 确认下单后提交订单
 */
final class OrderDialogListener implements DialogListener {
	final Product_OrderPayFragment fragment;
	private final CustomDialog dialog;

	OrderDialogListener(Product_OrderPayFragment fragment, CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void DialogOneButton() {
	}

	@Override
	public void DialogLeftBTOnClick() {
		dialog.DialgCancel();
		Product_OrderPayFragment.submitOrder(fragment);
	}

	@Override
	public void DialogRigtBTOnClick() {
		dialog.DialgCancel();
	}

	@Override
	public void callBack() {
	}
}
