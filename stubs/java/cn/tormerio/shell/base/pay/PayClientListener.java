// Stand-in for the pay client's (Alipay) result callback, part of the billing service that cannot be had here (see PayClient).
package cn.tormerio.shell.base.pay;

/**
 * 支付结果回调
 */
public interface PayClientListener {
	void alipayClientDidPayFail(PayClient alipayClient, String errorMessage);

	void alipayClientDidPaySuccess(PayClient alipayClient, String tradeOrderNum);
}
