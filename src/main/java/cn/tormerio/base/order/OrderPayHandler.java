/*
 * Runs handleMessage on the thread whose looper it was created on. For BALANCE_NOT_ENOUGH it shows
 * a one-button balance-not-enough dialog that MessageDialogListener closes. PayRunnable posts that
 * message, so the dialog is built through this handler rather than on the posting thread.
 */
package cn.tormerio.base.order;

import android.os.Handler;
import android.os.Message;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 付款下单界面的消息: 余额不足提示
 */
final class OrderPayHandler extends Handler {
	static final int BALANCE_NOT_ENOUGH = 1;
	final Product_OrderPayFragment fragment;

	OrderPayHandler(Product_OrderPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BALANCE_NOT_ENOUGH) {
			CustomDialog customDialog = new CustomDialog(fragment.activity, 1);
			customDialog.show();
			customDialog.setDialogMessage(R.string.balance_not_enough);
			customDialog.setDialogSumitButText(R.string.sure);
			customDialog.setDialogBtClickinterfaceListen(new MessageDialogListener(fragment, customDialog));
		}
	}
}
