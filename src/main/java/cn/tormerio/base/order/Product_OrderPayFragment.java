/*
 * Lets a user pick how to pay for one product, confirm the total and submit the order to the
 * server. onCreate reads the product, quantity, total and entry point from the fragment arguments,
 * and onResume fetches the member record to show the prepaid balance. Pressing confirm posts a
 * product lookup; its response recomputes the total and opens a confirmation dialog whose listener
 * leads toward submitOrder. All three requests share one HttpRequester and one callback,
 * httpRequestDidFinish, which routes each response by comparing its URL with memberUrl and
 * requestUrl. payType is the shared state: "100" none chosen, "0" online, "2" prepaid balance, "3"
 * reservation with pickup person details.
 */
package cn.tormerio.base.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.config.AppConstants;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.DensityUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.GroupBuyDetailBean;
import cn.tormerio.base.vo.nh.MemberObject;
import cn.tormerio.shell.base.pay.PayClient;
import cn.tormerio.shell.zhangshangganxiwangO2O.AppsSplashActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.alibaba.fastjson.JSON;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块: 产品订单-购物
 * 
 * 功能: 付款下单界面
 */
public class Product_OrderPayFragment extends AppsRootFragment implements View.OnClickListener, HttpRequestListener, CancelLoadingListener
{
	/**
	 * Selection markers, one per payment layout; each payment case in onClick makes exactly one
	 * VISIBLE to mirror payType.
	 */
	private ImageView halfPayImage, onlinePayImage, payOrderImage;
	private LinearLayout halfPayLayout, onlinePayLayout, payOrderLayout;
	private TextView discountText, numText, allPriceText, moneyText;
	private Button handSureButton;

	/**
	 * Comes from the "num" argument; it falls back to 1 only when there are no arguments at all,
	 * while a bundle lacking "num" yields 0.
	 */
	int amount;// 购买数量
	double totalMoney;// 订单总额
	/**
	 * orderId is sent with the order only for payType "2", and only when it is non-empty.
	 */
	String serverUrl, businessId, productIds, productName, price, from, orderId;
	/**
	 * Raw total string from the arguments; it seeds totalMoney and is compared with preMoney when
	 * balance payment is chosen.
	 */
	private String allMoney;
	String payType, personName, personPhone;
	
	/**
	 * Starts from the "orderNo" argument and is replaced by the server's orderNO after any non-"2"
	 * submission; payNow builds the payment order number from it.
	 */
	private String orderNo;
	private EditText nameEdit, phoneEdit;// 取件人姓名和电话
	private Button dialogSureButton;
	FragmentActivity activity;
	private Dialog payDialog;
	LoadingDialog loadingDialog;
	private double preMoney;// 用户预存金额
	HttpRequester httpRequest;
	/**
	 * The exact URLs last posted, kept so httpRequestDidFinish can tell responses apart; before
	 * any request they are null, and url.equals(null) is false.
	 */
	private String requestUrl, memberUrl;
	private MemberObject member;

	Handler handler = new OrderPayHandler(Product_OrderPayFragment.this);
	
	// 取件人信息提示框
	private void showPersonInfoDialog()
	{
		// The dialog is built once and reused, so text typed into the name and phone fields
		// survives between showings; its sure button is handled by this fragment's onClick.
		if (payDialog == null)
		{
			payDialog = new Dialog(activity, R.style.dialog_remove_edge);
			View dialogView = activity.getLayoutInflater().inflate(R.layout.fragment_base_product_order_pay_dialog, null);
			payDialog.setContentView(dialogView);
			LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.liner);
			// Width is the screen width minus 12dp converted to pixels for this device.
			layout.setLayoutParams(new LinearLayout.LayoutParams(AppsSplashActivity.screenWidth - DensityUtils.dip2px(activity, 12), LinearLayout.LayoutParams.WRAP_CONTENT));
			nameEdit = (EditText) dialogView.findViewById(R.id.order_pay_et_name);
			phoneEdit = (EditText) dialogView.findViewById(R.id.order_pay_et_phone);
			dialogSureButton = (Button) dialogView.findViewById(R.id.order_dialog_btn_sure);
			personName = nameEdit.getText().toString().trim();
			personPhone = phoneEdit.getText().toString().trim();

			dialogSureButton.setOnClickListener(this);
		}
		// Prevents a second show() when the dialog is already open.
		if (!payDialog.isShowing())
			payDialog.show();

	}

	// 提示对话框
	private void showMessageDialog(String msg)
	{
		// Variant 1 of CustomDialog is used here and elsewhere with a single submit button;
		// variant 2 takes left and right button texts.
		CustomDialog customDialog = new CustomDialog(activity, 1);
		customDialog.show();

		customDialog.setDialogMessage(msg);
		customDialog.setDialogSumitButText(R.string.sure);
		customDialog.setDialogBtClickinterfaceListen(new MessageDialogListener(Product_OrderPayFragment.this, customDialog));
	}

	// 下单前查询产品信息
	private void requestProductList()
	{
		// The requester is created lazily and shared by the member, product and order requests.
		if (httpRequest == null)
			httpRequest = new HttpRequester(activity);
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("payType", payType + "");
		paramMap.put("productIds", productIds);
		paramMap.put("projectIds", AppsProjectInfo.getInstance(activity).appID);
		paramMap.put("jsoncallback", "apps123callback");
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(serverUrl).append("/Apps123/tabs_getZXProductList");
		// Stored before posting so the response can be matched to this request in
		// httpRequestDidFinish.
		requestUrl = buffer.toString();
		if (loadingDialog != null)
			loadingDialog.show(HtmlTextUtils.getString(activity, R.string.str_loading));
		httpRequest.post(Product_OrderPayFragment.this, requestUrl, paramMap);
	}

	// 产品不上架提示
	private void showOffShelfDialog()
	{
		// Wraps this single product name in a one-element list, so the off-shelf dialog lists only
		// this product.
		ShoppingCart cart = new ShoppingCart();
		cart.setTitle(productName);
		
		ArrayList<ShoppingCart> OffShelflist = new ArrayList<ShoppingCart>();
		OffShelflist.add(cart);

		if (OffShelflist.size() > 0)
		{
			OffShelfDialog acDialog = new OffShelfDialog(activity);
			acDialog.SetOffShelfList(OffShelflist);
			acDialog.show();
			acDialog.setDialogBtClickinterfaceListen(new OffShelfDialogListener(Product_OrderPayFragment.this, acDialog));
		}
	}

	// 提交订单
	static void submitOrder(Product_OrderPayFragment fragment)
	{
		// Static and given the fragment explicitly; its response URL matches neither memberUrl nor
		// requestUrl, so httpRequestDidFinish handles it in the final order branch.
		String url = new StringBuffer().append(fragment.serverUrl).append("/Apps123/tabs_saveZXOrder.action").toString();
		if (fragment.httpRequest == null)
			fragment.httpRequest = new HttpRequester(fragment.activity);
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("jsoncallback", "apps123callback");
		paramMap.put("productIds", fragment.productIds);
		paramMap.put("payType", fragment.payType);
		// Extra fields depend on payType: "3" adds the pickup name and phone, "2" adds orderId
		// only when it is present, and the others add nothing.
		if (fragment.payType.trim().equalsIgnoreCase("3"))
		{
			paramMap.put("personName", fragment.personName);
			paramMap.put("personMobilePhone", fragment.personPhone);
		}
		else if (fragment.payType.trim().equalsIgnoreCase("2") && !TextUtils.isEmpty(fragment.orderId))
			paramMap.put("orderId", fragment.orderId);
		paramMap.put("productNames", fragment.productName);
		paramMap.put("prices", fragment.price);
		paramMap.put("businessId", fragment.businessId);
		paramMap.put("projectId", AppsProjectInfo.getInstance(fragment.activity).appID);
		// Two fixed decimals, for example 12.5 is sent as "12.50".
		paramMap.put("totalMoney", String.valueOf(new DecimalFormat("0.00").format(fragment.totalMoney)));
		paramMap.put("amount", fragment.amount + "");
		paramMap.put("memberId", (String) AppsConfig.readConfig(fragment.activity, "loginFile", "memberId", null, 5));
		if (fragment.loadingDialog != null)
			fragment.loadingDialog.show(HtmlTextUtils.getString(fragment.activity, R.string.is_submiting));
		fragment.httpRequest.post(fragment, url, paramMap);
	}

	// 显示订单总额确认框
	public void DealPostOrders()
	{
		// Shows the total with a yen sign and two decimals, for example 25.0 gives "¥25.00"; the
		// two-button dialog passes the choice to OrderDialogListener.
		DecimalFormat decimalformat = new DecimalFormat("0.00");

		String price = activity.getResources().getString(R.string.order_total) + "\u00a5" + decimalformat.format(totalMoney);

		CustomDialog customDialog = new CustomDialog(activity, 2);
		customDialog.show();

		customDialog.setDialogMessage(price);
		customDialog.setDialogLeftButText(R.string.str_ordeshopp);
		customDialog.setDialogRightButText(R.string.str_orderNo);
		customDialog.setDialogBtClickinterfaceListen(new OrderDialogListener(Product_OrderPayFragment.this, customDialog));
	}

	@Override
	public void httpRequestDidFail(HttpRequester request, String url)
	{
		// A failure only closes the loading dialog; the user gets no message and nothing is
		// retried.
		onCancelLoadingDialog();
	}

	@Override
	public void httpRequestDidFinish(HttpRequester request, String url, String response)
	{
		// The loading dialog is closed first for every response, whichever request it answers.
		onCancelLoadingDialog();
		String reason = null;
		
		// An empty response is ignored without any message.
		if (!TextUtils.isEmpty(response))
		{
			if (url.equals(memberUrl))
			{
				JSONObject object = AppsUtils.subStringToJSONObject(response);
				if (object != null)
				{
					member = JSON.parseObject(object.toString(), MemberObject.class);
					preMoney = member.getPreMoney();
					try
					{
						// One decimal place, for example 12.35 shows as "12.3"; if formatting
						// throws, the raw double is shown instead.
						moneyText.setText(String.format("%.1f", preMoney));
					} catch (Exception e)

					{
						moneyText.setText(preMoney + "");
						e.printStackTrace();
					}
					
				}
				
			}

			else if (url.equals(requestUrl))
			{ // 产品信息查询结果
				try
				{
					JSONArray array = AppsUtils.subStringToJSONArray(response);
					if (array != null)
					{
						List<GroupBuyDetailBean> list = JSON.parseArray(array.toString(), GroupBuyDetailBean.class);
						if (list != null && list.size() > 0)
						{ // 服务端产品存在，判断产品id是否一致
							// Only the first returned product is checked; its id must equal
							// productIds after trimming, ignoring case. A null id, a different id
							// or an empty list leads to the off-shelf dialog, while a null array
							// shows nothing.
							if (list.get(0).getId() != null && list.get(0).getId().trim().equalsIgnoreCase(productIds.trim()))
							{
								if (list.get(0).getId().trim().equalsIgnoreCase(productIds.trim()))
								{
									double price = 0;
									try
									{
										// An unparsable server price leaves price at 0, so the
										// total becomes 0.
										price = Double.parseDouble(list.get(0).getPrice());
									} catch (Exception e)
									{
										e.printStackTrace();
									}
									// The total is recomputed from the server price, for example
									// price "9.90" and amount 3 give 29.7, shown as "￥29.7" before
									// the confirmation dialog opens.
									totalMoney = price * amount;
									
									try
									{
										allPriceText.setText("\uffe5" + String.format("%.1f", totalMoney));
									} catch (Exception e)
									{
										allPriceText.setText("\uffe5" + totalMoney + "");
										e.printStackTrace();
									}
									DealPostOrders();
								}
								else
								{
									showOffShelfDialog();
								}
							}
							else
							{
								showOffShelfDialog();
							}
							
						}
						else
						{
							showOffShelfDialog();
						}
						
					}
				} catch (Exception e)
				{
					// Any parsing or UI exception in this branch is swallowed, so the user sees no
					// dialog.
					e.printStackTrace();
				}
				
			}
			else
			{ // 下单请求
				try
				{
					JSONObject object = AppsUtils.subStringToJSONObject(response);
					if (object != null)
					{
						// Status 0 means failure and 1 means success; any other value shows
						// nothing.
						int status = object.getInt("status");
						String orderNos = null;
						if (object.has("orderNO"))
							orderNos = object.getString("orderNO");
						// Balance payment keeps the orderNo it was given and ignores the server's
						// number.
						if (!payType.trim().equalsIgnoreCase("2"))
							orderNo = orderNos;
						if (object.has("reason"))
							reason = object.getString("reason");
						if (status == 0)
						{
							if (payType.trim().equalsIgnoreCase("2"))
							{
								// A failed balance payment also sends the same
								// "Product_OrderPayFragment" broadcast that onClick sends before
								// requesting.
								Toast.makeText(activity, "支付失败！", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.setAction("Product_OrderPayFragment");
								activity.sendBroadcast(intent);
								
							}
							else
								Toast.makeText(activity, "订单提交失败！", Toast.LENGTH_SHORT).show();
						}
						else if (status == 1)
						{
							if (payType.trim().equalsIgnoreCase("0"))
							{ // 弹出支付弹框
								// Online payment opens the pay dialog with its default message
								// instead of a plain success notice.
								pay("");
							}
							else
							{ // 其他支付方式结果提示
								// For balance payment a "payfailed" reason is reported as
								// insufficient balance even though status is 1.
								if (payType.trim().equalsIgnoreCase("2") && reason != null && reason.trim().equalsIgnoreCase("payfailed"))
									showMessageDialog("预存余额不足！");
								else
								{
									CustomDialog customDialog = new CustomDialog(activity, 1);
									customDialog.show();
									if (payType.trim().equalsIgnoreCase("2"))
										customDialog.setDialogMessage(activity.getResources().getString(R.string.oto_pay_succes));
									else
									{
										if (payType.trim().equalsIgnoreCase("3"))
											customDialog.setDialogMessage("您已成功预定");
										else
											customDialog.setDialogMessage(activity.getResources().getString(R.string.order_submti_success));
									}
									customDialog.setDialogSumitButText(R.string.sure);
									// Reservation, balance and other payment types each get their
									// own success text, but all share OrderSuccessListener.
									customDialog.setDialogBtClickinterfaceListen(new OrderSuccessListener(Product_OrderPayFragment.this, customDialog));
								}
							}
						}
					}
					else
						showMessageDialog(null);
				} catch (JSONException e)
				{
					// reason is read after status, so when "status" is missing or not numeric the
					// exception fires first and the dialog receives null.
					showMessageDialog(reason);
					e.printStackTrace();
				}
				
			}
			
		}
		
	}

	@Override
	public void onCancelLoadingDialog()
	{
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		
			case R.id.order_hand_btn_sure:
				// "100" remains only if no payment option was ever set.
				if (payType.equalsIgnoreCase("100"))
				{ // 没选择支付方式
					Toast.makeText(activity, "请选择支付方式！", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent;
				// A user who is not logged in is sent to the login flow, and nothing is posted.
				if (AppsUtils.isLogin(activity))
				{
					intent = new Intent();
					intent.setAction("Product_OrderPayFragment");
					activity.sendBroadcast(intent);
					// The member entry skips the pickup check, since onResume hides the
					// reservation option for it.
					if (from.equalsIgnoreCase("member"))
					{ // 从会员入口进入直接下单
						requestProductList();
					}
					else
					{
						if (payType.trim().equalsIgnoreCase("3"))
						{
							// payType "3" is set only by the reservation case, which creates the
							// dialog first, so the edit fields exist here.
							personName = nameEdit.getText().toString().trim();
							personPhone = phoneEdit.getText().toString().trim();
							if (TextUtils.isEmpty(personName) || TextUtils.isEmpty(personPhone))
								showPersonInfoDialog();
							else
								requestProductList();
						}
						else
							requestProductList();
					}
				}
				else
					AppsUtils.LoginMember(activity);
				break;
			case R.id.order_pay_liner_online_pay:
				payType = "0";
				onlinePayImage.setVisibility(View.VISIBLE);
				halfPayImage.setVisibility(View.INVISIBLE);
				payOrderImage.setVisibility(View.INVISIBLE);
				break;
			case R.id.order_pay_liner_pay_half:
				onlinePayImage.setVisibility(View.INVISIBLE);
				halfPayImage.setVisibility(View.VISIBLE);
				payOrderImage.setVisibility(View.INVISIBLE);
				payType = "2";
				// Compared against the argument total, not the recomputed totalMoney; for example
				// preMoney 10 and allMoney "25" start PayRunnable on a new thread.
				if (preMoney < Double.valueOf(allMoney))
					new Thread(new PayRunnable(Product_OrderPayFragment.this)).start();// 余额支付弹框
				break;
			case R.id.order_pay_liner_pay_order:
				onlinePayImage.setVisibility(View.INVISIBLE);
				halfPayImage.setVisibility(View.INVISIBLE);
				payOrderImage.setVisibility(View.VISIBLE);
				payType = "3";
				showPersonInfoDialog();
				break;
			case R.id.order_dialog_btn_sure:
				
				personName = nameEdit.getText().toString().trim();
				personPhone = phoneEdit.getText().toString().trim();
				// Name is checked first; the phone must be non-empty and exactly 11 characters, so
				// a 10-character entry gets the red error.
				if (TextUtils.isEmpty(personName))
				{
					ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.red));
					SpannableStringBuilder ssb = new SpannableStringBuilder(activity.getResources().getString(R.string.person_name_need));
					ssb.setSpan(span, 0, activity.getResources().getString(R.string.person_name_need).length(), 0);
					nameEdit.setError(ssb);
				}
				else if (TextUtils.isEmpty(personPhone) || personPhone.length() != 11)
				{
					ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.red));
					SpannableStringBuilder ssb = new SpannableStringBuilder(activity.getResources().getString(R.string.person_phone_need));
					ssb.setSpan(span, 0, activity.getResources().getString(R.string.person_phone_need).length(), 0);
					phoneEdit.setError(ssb);
				}
				else
				{
					// The dialog closes only after both fields pass, and the product lookup starts
					// only for reservation.
					payDialog.dismiss();
					if (payType.trim().equalsIgnoreCase("3"))
					{ // 预定下单
					
						if (TextUtils.isEmpty(personName) || TextUtils.isEmpty(personPhone))
							showPersonInfoDialog();
						else
							requestProductList();
					}
					
				}
				
				break;
			default:
				break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The activity is cached for later dialogs and requests, so it is fixed when the fragment
		// is created.
		activity = getActivity();
		loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog, this);
		serverUrl = AppsDataInfo.getInstance(activity).getServer();

		// Each string argument falls back to "" when the bundle or its key is missing, so later
		// trim and equals calls need no null checks.
		amount = getArguments() == null ? 1 : getArguments().getInt("num");
		productIds = getArguments() == null ? "" : getArguments().getString("id") == null ? "" : getArguments().getString("id");
		businessId = getArguments() == null ? "" : getArguments().getString("businessId") == null ? "" : getArguments().getString("businessId");
		productName = getArguments() == null ? "" : getArguments().getString("name") == null ? "" : getArguments().getString("name");
		price = getArguments() == null ? "" : getArguments().getString("price") == null ? "" : getArguments().getString("price");
		allMoney = getArguments() == null ? "" : getArguments().getString("allMoney") == null ? "" : getArguments().getString("allMoney");
		from = getArguments() == null ? "" : getArguments().getString("from") == null ? "" : getArguments().getString("from");
		// A placeholder until onCreateView picks the default payment method.
		payType = "100";

		try
		{
			// An empty or non-numeric allMoney gives a total of 0 until the product lookup
			// recomputes it.
			totalMoney = Double.parseDouble(allMoney);
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
			totalMoney = 0;
		}

		personName = "";
		personPhone = "";
		orderId = getArguments() == null ? "" : getArguments().getString("orderId") == null ? "" : getArguments().getString("orderId");
		orderNo = getArguments() == null ? "" : getArguments().getString("orderNo") == null ? "" : getArguments().getString("orderNo");

	}

	@Override
	@SuppressLint("InlinedApi")
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(R.layout.fragment_base_product_order_pay, container, false);
		onlinePayLayout = (LinearLayout) view.findViewById(R.id.order_pay_liner_online_pay);
		// When online payment is disabled, its option is hidden and balance becomes the default.
		if (!AppConstants.onlinePayEnabled)
			onlinePayLayout.setVisibility(View.GONE);
		else
			onlinePayLayout.setVisibility(View.VISIBLE);
		onlinePayImage = (ImageView) view.findViewById(R.id.order_pay_img_online_pay);
		halfPayLayout = (LinearLayout) view.findViewById(R.id.order_pay_liner_pay_half);
		halfPayImage = (ImageView) view.findViewById(R.id.order_pay_img_pay_half);
		payOrderLayout = (LinearLayout) view.findViewById(R.id.order_pay_liner_pay_order);
		payOrderImage = (ImageView) view.findViewById(R.id.order_pay_img_pay_order);
		handSureButton = (Button) view.findViewById(R.id.order_hand_btn_sure);
		discountText = (TextView) view.findViewById(R.id.order_pay_tv_youhui);
		numText = (TextView) view.findViewById(R.id.order_pay_tv_num);
		allPriceText = (TextView) view.findViewById(R.id.order_pay_tv_all_price);

		moneyText = (TextView) view.findViewById(R.id.order_pay_moneyTxt);
		handSureButton.setOnClickListener(this);
		payOrderLayout.setOnClickListener(this);
		onlinePayLayout.setOnClickListener(this);
		halfPayLayout.setOnClickListener(this);

		discountText.setText(productName);
		numText.setText(amount + "");

		try

		{
			// Displays the argument total with one decimal, falling back to the raw string when it
			// cannot be parsed.
			allPriceText.setText("\uffe5" + String.format("%.1f", Double.parseDouble(allMoney)));
		} catch (Exception e)
		{
			allPriceText.setText("\uffe5" + allMoney);
			e.printStackTrace();
		}

		// Sets the default selection so payType is never left as "100" once the view exists.
		if (!AppConstants.onlinePayEnabled)
		{
			payType = "2";
			onlinePayImage.setVisibility(View.INVISIBLE);
			halfPayImage.setVisibility(View.VISIBLE);
			payOrderImage.setVisibility(View.INVISIBLE);
		}
		else
		{
			payType = "0";
			onlinePayImage.setVisibility(View.VISIBLE);
			halfPayImage.setVisibility(View.INVISIBLE);
			payOrderImage.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setTitle(activity.getResources().getString(R.string.order_pay));
		// Reservation is offered only when the fragment was not opened from the member entry.
		if (from.equalsIgnoreCase("member"))
			payOrderLayout.setVisibility(View.GONE);
		else
			payOrderLayout.setVisibility(View.VISIBLE);

		// The member record is fetched only once; later resumes reuse the cached preMoney.
		if (member == null)
		{ // 查询用户信息
			if (httpRequest == null)
				httpRequest = new HttpRequester(getActivity());
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("jsoncallback", "apps123callback");
			// The member id is read from the "loginFile" config.
			paramMap.put("memberId", (String) AppsConfig.readConfig(activity, "loginFile", "memberId", null, 5));
			StringBuffer sb = new StringBuffer();
			sb.append(serverUrl).append("/Apps123/tabs_getMember.action");
			memberUrl = sb.toString();
			if (loadingDialog != null)
				loadingDialog.show(HtmlTextUtils.getString(activity, R.string.str_loading));
			httpRequest.post(Product_OrderPayFragment.this, memberUrl, paramMap);
		}
		else
		{
			preMoney = member.getPreMoney();
			try
			{
				moneyText.setText(String.format("%.1f", preMoney));
			} catch (Exception e)
			{
				moneyText.setText(preMoney + "");
				e.printStackTrace();
			}
		}

	}

	// 订单提交成功弹框
	public void pay(String msg)
	{
		CustomDialog customDialog = new CustomDialog(activity, 2);
		customDialog.show();
		// An empty msg falls back to the default submission success text.
		if (TextUtils.isEmpty(msg))
			customDialog.setDialogMessage("订单提交成功！");
		else
			customDialog.setDialogMessage(msg);
		customDialog.setDialogLeftButText(R.string.pay_money_now);
		customDialog.setDialogRightButText(R.string.quit);
		// The two buttons offer paying now or quitting, and PayDialogListener receives the choice.
		customDialog.setDialogBtClickinterfaceListen(new PayDialogListener(Product_OrderPayFragment.this, customDialog));
	}

	public void payNow()
	{
		Map<String, String> paramsMap = new HashMap<String, String>();
		
		StringBuffer buffer = new StringBuffer();
		// Payment order number is orderNo plus "_2-", the app id, "-" and the current
		// milliseconds; for example orderNo "A1", app id "7" and time 1000 give "A1_2-7-1000".
		buffer.append(orderNo).append("_2");
		buffer.append("-").append(AppsProjectInfo.getInstance(activity).appID).append("-").append(System.currentTimeMillis());
		
		paramsMap.put("orderNo", buffer.toString());
		paramsMap.put("orderTitle", productName);
		paramsMap.put("orderDesc", productName);
		// The amount sent is totalMoney with two decimals, the same format submitOrder uses.
		paramsMap.put("orderPrice", new DecimalFormat("0.00").format(totalMoney));
		paramsMap.put("notifyURL", "http://pay-gw.example:8081/MobileAlipay/PayNotification");
		// The listener is attached to the shared default client before payOrder, so results come
		// back to this fragment.
		PayClient.defaultClient(activity).setAlipayClientListener(new AlipayClientListener(Product_OrderPayFragment.this));
		PayClient.defaultClient(activity).payOrder(paramsMap);

	}

}
