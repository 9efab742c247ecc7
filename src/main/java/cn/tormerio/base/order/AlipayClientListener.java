/*
 * Reacts to the online payment outcome for a Product_OrderPayFragment. A failure hands the
 * pay-fail text back to the fragment's pay method so the user can pay again. A success opens a
 * one-button dialog whose OrderSuccessListener closes it and pops the page.
 */
package cn.tormerio.base.order;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.base.pay.PayClient;
import cn.tormerio.shell.base.pay.PayClientListener;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 在线支付结果: 失败时可重新支付, 成功时提示后返回
 */
final class AlipayClientListener implements PayClientListener {
	final Product_OrderPayFragment fragment;

	AlipayClientListener(Product_OrderPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void alipayClientDidPayFail(PayClient alipayClient, String errorMessage) {
		fragment.pay(fragment.activity.getResources().getString(R.string.pay_fail));
	}

	@Override
	public void alipayClientDidPaySuccess(PayClient alipayClient, String tradeOrderNum) {
		CustomDialog customDialog = new CustomDialog(fragment.activity, 1);
		customDialog.show();
		customDialog.setDialogMessage(R.string.oto_pay_succes);
		customDialog.setDialogSumitButText(R.string.sure);
		customDialog.setDialogBtClickinterfaceListen(new OrderSuccessListener(fragment, customDialog));
	}
}
