/*
 * Sends BALANCE_NOT_ENOUGH to the fragment's handler, so the dialog appears on the handler's
 * thread wherever run executes.
 */
package cn.tormerio.base.order;

/**
 * 选择余额支付而余额不足时, 通知界面弹出提示
 */
final class PayRunnable implements Runnable {
	final Product_OrderPayFragment fragment;

	PayRunnable(Product_OrderPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(OrderPayHandler.BALANCE_NOT_ENOUGH);
	}
}
