/*
 * Order form for the cart. The cart screen sets cartList and totalPrice before pushing it. onClick
 * checks name, address and an 11-character mobile, then opens a confirm dialog handled by
 * SubmitOrderConfirmListener, which is given the total and form values. submitOrder posts the cart
 * as comma-joined parallel lists plus the contact fields. On status 1, httpRequestDidFinish
 * deletes those cart rows locally, pops this screen and pushes the payment screen with the
 * returned order number; otherwise a dialog shows the server's reason or a generic failure.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.tabs.micromall.layout1.view.MicroMallLayout1Dialog;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交订单: 填写收货人、电话、地址、备注, 确认后提交, 成功后去支付
 */
@SuppressLint("ValidFragment")
public class MicroMallLayout1CarSubmitOrderFragment extends AppsNormalFragment implements View.OnClickListener,
		HttpRequestListener, CancelLoadingListener {
	Context context;
	/**
	 * Set by the caller before display. The same list object goes on to the payment screen and is
	 * deleted from the database after success.
	 */
	ArrayList<ShoppingCart> cartList = new ArrayList<ShoppingCart>();
	double totalPrice;
	private EditText nameEdit, mobileEdit, addressEdit, noteEdit;
	private HttpRequester httpRequest;
	private LoadingDialog loadingDialog;

	public MicroMallLayout1CarSubmitOrderFragment() {
	}

	public MicroMallLayout1CarSubmitOrderFragment(AppsRootFragment navigationFragment, int fragmentLevel) {
		super(navigationFragment, fragmentLevel);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_micromall_layout1_submit_order, container, false);
		context = getActivity();
		ListView listView = (ListView) view.findViewById(R.id.submit_order_list);
		listView.setAdapter(new MicroMallLayout1CarAdapter(cartList, context));
		((TextView) view.findViewById(R.id.submit_order_total)).setText("\u00a5"
				+ new DecimalFormat("0.00").format(totalPrice));
		nameEdit = (EditText) view.findViewById(R.id.submit_order_name);
		mobileEdit = (EditText) view.findViewById(R.id.submit_order_mobile);
		addressEdit = (EditText) view.findViewById(R.id.submit_order_address);
		noteEdit = (EditText) view.findViewById(R.id.submit_order_note);
		view.findViewById(R.id.submit_order_bt).setOnClickListener(this);
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.submit_order));
	}

	@Override
	public void onClick(View v) {
		String name = nameEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String note = noteEdit.getText().toString().trim();
		// Checks run in order, name and address first, then mobile, so each tap reports one
		// problem.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
			CustomDialog dialog = new CustomDialog(context, 1);
			dialog.show();
			dialog.setDialogMessage(R.string.submit_order_need_name);
			dialog.setDialogSumitButText(R.string.sure);
			dialog.setDialogBtClickinterfaceListen(new SubmitOrderCancelListener(this, dialog));
		} else if (mobile.length() != 11) {
			CustomDialog dialog = new CustomDialog(context, 1);
			dialog.show();
			dialog.setDialogMessage(R.string.person_phone_need);
			dialog.setDialogSumitButText(R.string.sure);
			dialog.setDialogBtClickinterfaceListen(new SubmitOrderCloseListener(this, dialog));
		} else {
			// Two-button confirm dialog; the message appends the total to the order-total text, so
			// 23.5 shows as ¥23.50.
			CustomDialog dialog = new CustomDialog(context, 2);
			dialog.show();
			dialog.setDialogMessage(getResources().getString(R.string.order_total) + "\u00a5"
					+ new DecimalFormat("0.00").format(totalPrice));
			dialog.setDialogLeftButText(R.string.str_ordeshopp);
			dialog.setDialogRightButText(R.string.str_orderNo);
			dialog.setDialogBtClickinterfaceListen(new SubmitOrderConfirmListener(this, dialog, totalPrice, name,
					mobile, address, note));
		}
	}

	/** 提交订单(在线支付) */
	void submitOrder(double price, String name, String mobile, String address, String note) {
		// Builds four comma-joined lists in cart order; two rows give productIds like '11,12' and
		// amount like '2,1'. The separator is chosen once per row from ids, so all four lists stay
		// aligned.
		StringBuilder ids = new StringBuilder(), names = new StringBuilder(), prices = new StringBuilder(),
				amounts = new StringBuilder();
		for (ShoppingCart cart : cartList) {
			String sep = ids.length() > 0 ? "," : "";
			ids.append(sep).append(cart.getRecordId());
			names.append(sep).append(cart.getTitle());
			prices.append(sep).append(cart.getPrice());
			amounts.append(sep).append(cart.getAmount());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put("payType", "0");
		params.put("productIds", ids.toString());
		params.put("productNames", names.toString());
		params.put("prices", prices.toString());
		params.put("amount", amounts.toString());
		// totalMoney comes from the price argument, not the totalPrice field, formatted with two
		// decimals.
		params.put("totalMoney", new DecimalFormat("0.00").format(price));
		params.put("personName", name);
		params.put("personMobilePhone", mobile);
		params.put("address", address);
		params.put("note", note);
		params.put("projectId", AppsProjectInfo.getInstance(context).appID);
		params.put("memberId", (String) AppsConfig.readConfig(context, "loginFile", "memberId", null, 5));
		// The requester is created on the first submit and reused after that.
		if (httpRequest == null)
			httpRequest = new HttpRequester(context);
		loadingDialog.show(HtmlTextUtils.getString(context, R.string.is_submiting));
		httpRequest.post(this, AppsDataInfo.getInstance(context).getServer() + "/Apps123/tabs_saveZXOrder.action",
				params);
	}

	@Override
	public void httpRequestDidFinish(HttpRequester request, String url, String response) {
		// The loading dialog closes before either outcome is shown.
		onCancelLoadingDialog();
		JSONObject object = TextUtils.isEmpty(response) ? null : AppsUtils.subStringToJSONObject(response);
		if (object != null && object.optInt("status") == 1) {
			try {
				// Deletes the submitted rows from the local cart table. A database failure is only
				// logged, and the flow still goes on to payment.
				new DatabaseHelper(context).getOrdersDao().delete(cartList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			MicroMallLayout1CarOrderFromFragment orderFragment = new MicroMallLayout1CarOrderFromFragment(
					navigationFragment, 0);
			orderFragment.orderNo = object.optString("orderNO");
			orderFragment.totalPrice = totalPrice;
			orderFragment.cartList = cartList;
			orderFragment.fragmentInfo = fragmentInfo;
			navigationFragment.pop();
			navigationFragment.pushNext(orderFragment, true);
		} else {
			CustomDialog dialog = new CustomDialog(context, 1);
			dialog.show();
			// Shows the server's reason whenever the JSON has one; a null response or one without
			// a reason falls back to the generic failure text.
			dialog.setDialogMessage(object != null && object.has("reason") ? object.optString("reason")
					: getResources().getString(R.string.order_submit_fail));
			dialog.setDialogSumitButText(R.string.sure);
			dialog.setDialogBtClickinterfaceListen(new SubmitOrderDialogListener(this, dialog));
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester request, String url) {
		onCancelLoadingDialog();
		// On network failure nothing is deleted and the form keeps its input, so the user can
		// submit again.
		MicroMallLayout1Dialog dialog = new MicroMallLayout1Dialog(context);
		dialog.show();
		dialog.setDialogMessage(R.string.net_error);
		dialog.setDialogSumitButText(R.string.sure);
		dialog.setDialogBtClickinterfaceListen(new SubmitOrderResultDialogListener(this, dialog));
	}

	@Override
	public void onCancelLoadingDialog() {
		// The null check guards a call before onCreateView has built the dialog.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}
}
