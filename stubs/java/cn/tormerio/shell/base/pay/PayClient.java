// Stand-in for the pay client (Alipay) that orders are paid through: a billing service that cannot be had here. It answers unpaid; only a test's own call to setPaid makes it answer the next payment as paid.
package cn.tormerio.shell.base.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * 支付客户端(替身): 收下订单后在主线程回调结果, 默认未支付
 */
public class PayClient {
	private static PayClient client;
	private PayClientListener listener;
	private boolean paid;
	private Map<String, String> lastOrder;

	public static synchronized PayClient defaultClient(Context context) {
		if (client == null) {
			client = new PayClient();
		}
		return client;
	}

	public void setAlipayClientListener(PayClientListener listener) {
		this.listener = listener;
	}

	/** 只供测试: 下一笔支付答为已支付 */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** 只供测试: 最近收下的订单 */
	public Map<String, String> lastOrder() {
		return lastOrder;
	}

	/** 支付订单: orderNo, orderTitle, orderDesc, orderPrice, notifyURL */
	public void payOrder(final Map<String, String> order) {
		lastOrder = order;
		final boolean success = paid;
		paid = false;
		final PayClientListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (target == null) {
					return;
				}
				if (success) {
					target.alipayClientDidPaySuccess(PayClient.this, order.get("orderNo"));
				} else {
					target.alipayClientDidPayFail(PayClient.this, "unpaid");
				}
			}
		});
	}
}
