/*
 * When the one-button success dialog is confirmed, closes it and then pops the fragment's
 * navigation stack, so the user goes back to the previous page. The other hooks are empty.
 */
package cn.tormerio.base.order;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

/**
 * 下单(支付)成功提示: 确定后返回上一页
 */
final class OrderSuccessListener implements DialogListener {
	final Product_OrderPayFragment fragment;
	private final CustomDialog dialog;

	OrderSuccessListener(Product_OrderPayFragment fragment, CustomDialog dialog) {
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
	}
}
