// Stand-in for the Alipay billing client (cn.tormerio.shell.base.alipay.PayClient), an outside pay SDK that cannot be had here: it hands the order to the pay gateway (the backend stand-in, at the path of the order's notifyURL) and answers unpaid, unless a test's own call to setPaid(true) lets payments through.
package cn.tormerio.shell.base.alipay;

import android.content.Context;

import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.vo.AppsDataInfo;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付(替身): 订单交给支付网关(后端替身)记下, 默认不付款; 只有测试自己调用 setPaid(true) 后才付款成功
 */
public class PayClient implements HttpRequestListener {

	private static PayClient client;
	private static boolean paid;
	private Context context;
	private PayClientListener listener;
	private String orderNo;

	public static synchronized PayClient defaultClient(Context context) {
		if (client == null) {
			client = new PayClient();
		}
		client.context = context.getApplicationContext();
		return client;
	}

	/** Only for tests: whether the following payments are paid. */
	public static void setPaid(boolean paid) {
		PayClient.paid = paid;
	}

	public void setAlipayClientListener(PayClientListener listener) {
		this.listener = listener;
	}

	/** 下单: orderNo, orderTitle, orderDesc, orderPrice, notifyURL */
	public void payOrder(Map<String, String> order) {
		orderNo = order.get("orderNo");
		Map<String, String> params = new HashMap<String, String>();
		params.put("out_trade_no", orderNo);
		params.put("subject", order.get("orderTitle"));
		params.put("total_fee", order.get("orderPrice"));
		params.put("trade_status", paid ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
		String path = URI.create(order.get("notifyURL")).getPath();
		new HttpRequester(context).post(this, AppsDataInfo.getInstance(context).getServer() + path, params);
	}

	@Override
	public void httpRequestDidFinish(HttpRequester request, String url, String data) {
		if (paid && "success".equals(data)) {
			listener.alipayClientDidPaySuccess(this, orderNo);
		} else {
			listener.alipayClientDidPayFail(this, paid ? data : "未付款");
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester request, String url) {
		listener.alipayClientDidPayFail(this, "网络不给力");
	}
}
