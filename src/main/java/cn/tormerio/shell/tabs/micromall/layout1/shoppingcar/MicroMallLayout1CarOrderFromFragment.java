/*
 * Order payment screen. Before it is pushed, the submit-order screen sets orderNo, totalPrice and
 * cartList, and onCreateView shows them. Tapping pay builds a payment request from these values
 * and hands it to the default PayClient. OrderPayResultListener receives the result.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.base.pay.PayClient;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单: 订单号、商品、总额, 去支付
 */
@SuppressLint("ValidFragment")
public class MicroMallLayout1CarOrderFromFragment extends AppsNormalFragment implements View.OnClickListener {
	Context context;
	String orderNo;
	double totalPrice;
	ArrayList<ShoppingCart> cartList = new ArrayList<ShoppingCart>();

	public MicroMallLayout1CarOrderFromFragment() {
	}

	public MicroMallLayout1CarOrderFromFragment(AppsRootFragment navigationFragment, int fragmentLevel) {
		super(navigationFragment, fragmentLevel);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_micromall_layout1_order_from, container, false);
		context = getActivity();
		((TextView) view.findViewById(R.id.order_from_no)).setText(orderNo);
		((TextView) view.findViewById(R.id.order_from_total)).setText("\u00a5"
				+ new DecimalFormat("0.00").format(totalPrice));
		((ListView) view.findViewById(R.id.order_from_list)).setAdapter(new MicroMallLayout1CarAdapter(cartList,
				context));
		view.findViewById(R.id.order_from_pay).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.order_pay));
	}

	/** 去支付 */
	@Override
	public void onClick(View v) {
		StringBuilder title = new StringBuilder();
		for (ShoppingCart cart : cartList) {
			// Titles are joined with commas, so 'Tea' and 'Cup' give 'Tea,Cup'. The result is sent
			// as both title and description.
			title.append(title.length() > 0 ? "," : "").append(cart.getTitle());
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The order number gets '_1-', the app id, a dash and the current time in milliseconds
		// appended, so each pay tap sends a different number for the same order.
		paramsMap.put("orderNo", orderNo + "_1-" + AppsProjectInfo.getInstance(context).appID + "-"
				+ System.currentTimeMillis());
		paramsMap.put("orderTitle", title.toString());
		paramsMap.put("orderDesc", title.toString());
		// Sent with exactly two decimals, so 23.5 becomes 23.50.
		paramsMap.put("orderPrice", new DecimalFormat("0.00").format(totalPrice));
		paramsMap.put("notifyURL", "http://pay-gw.example:8081/MobileAlipay/PayNotification");
		// The listener is registered on the default client before payOrder is called.
		PayClient.defaultClient(context).setAlipayClientListener(new OrderPayResultListener(this));
		PayClient.defaultClient(context).payOrder(paramsMap);
	}
}
