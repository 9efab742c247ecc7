/*
 * Dismisses the OffShelfDialog when its single button is pressed. The left, right and callBack
 * hooks are empty, so closing is the whole reaction to the off-shelf notice.
 */
package cn.tormerio.base.order;

import cn.tormerio.base.views.DialogListener;

/**
 * 商品已下架提示: 确定后关闭
 */
final class OffShelfDialogListener implements DialogListener {
	final Product_OrderPayFragment fragment;
	private final OffShelfDialog dialog;

	OffShelfDialogListener(Product_OrderPayFragment fragment, OffShelfDialog dialog) {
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
