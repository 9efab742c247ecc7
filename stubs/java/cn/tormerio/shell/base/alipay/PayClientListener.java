// Stand-in for the Alipay billing client's result listener (part of cn.tormerio.shell.base.alipay.PayClient), an outside pay SDK that cannot be had here.
package cn.tormerio.shell.base.alipay;

/**
 * 支付结果的回调
 */
public interface PayClientListener {

	void alipayClientDidPayFail(PayClient alipayClient, String errorMessage);

	void alipayClientDidPaySuccess(PayClient alipayClient, String tradeOrderNum);
}
