/*
 * Lets a member pick one of up to five prepaid recharge packages and starts payment for it.
 * initData posts a request for the app's package list, and httpRequestDidFinish parses the reply
 * into preExistInfo, draws it with showInformation and preselects the first package. Option taps
 * update hasSelection and selectedIndex, which both showInformation and the recharge button read.
 * The recharge button turns the chosen package's cost into order parameters and passes them to
 * PayClient with a PayListener for this fragment. Once preExistInfo is loaded, onResume redraws
 * from it instead of requesting again.
 */
package cn.tormerio.shell.tabs.member.layout1.integralstored;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.PreExistInfo;
import cn.tormerio.shell.base.alipay.PayClient;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles its own option rows and button, the package request's callbacks and the loading dialog's
 * cancel.
 */
public class MemberLayout1FragmentCodePreRecharge extends AppsNormalFragment implements View.OnClickListener,HttpRequestListener,CancelLoadingListener{

	/**
	 * Divider lines under options 1 to 4; option 5 has none.
	 */
	private LinearLayout line1Layout;
	
	private LinearLayout line2Layout;
	 
	private LinearLayout line3Layout;
	
	private LinearLayout line4Layout;
	
	/**
	 * Made visible as soon as any option row is filled.
	 */
	private LinearLayout lineBgLayout;
	
	/*ImageView*/
	private ImageView checkIcon1;
	private ImageView checkIcon2;
	private ImageView checkIcon3;
	private ImageView checkIcon4;
	private ImageView checkIcon5;
	
	private Button rechargeButton;
	
	/**
	 * Replaces contentLayout with a no-network or no-content message when the package list cannot
	 * be shown.
	 */
	private AppsEmptyView emptyView;
	private LinearLayout contentLayout;
	/**
	 * Shows the package rules HTML from preExistInfo.
	 */
	private WebView rechargeWebView;
	
	// 是否有选择充值的项目
	private boolean hasSelection = false;
	
	// 预存信息的url
	private String preExistUrl;
	
	// 网络请求
	HttpRequester payRequest;
		
	// url
	private String serverUrl;
	
	/**
	 * Set to "0" by every option tap and by the first successful load.
	 */
	private String selectedType = "0";
	
	/**
	 * Read in onCreate from the login config; each order number starts with it.
	 */
	private String memberId;
	
	private String rechargeTitle;
	
	/**
	 * The order price sent to payment; the recharge button overwrites it with the selected
	 * package's cost before each order.
	 */
	private String costPrice;
	
	/**
	 * A millisecond timestamp taken in onCreate and logged; each order number uses a fresh
	 * timestamp instead.
	 */
	private String orderTime;
	
	/**
	 * Zero-based position of the chosen package in getPreMoneys, 0 to 4, matching option1Layout to
	 * option5Layout; it counts only while hasSelection is true.
	 */
	private int selectedIndex;

	private View rootView;
		
	private RelativeLayout option1Layout;
	
	private RelativeLayout option2Layout;
	
	private RelativeLayout option3Layout;
	
	private RelativeLayout option4Layout;
	
	private RelativeLayout option5Layout;
			
	/*充值金额*/
	private TextView priceText1;
	
	private TextView priceText2;
	
	private TextView priceText3;
	
	private TextView priceText4;
	
	private TextView priceText5;
	
	/**
	 * The activity, used for requests, dialogs, toasts and payment.
	 */
	Context context;
		
	protected LoadingDialog loadingDialog;
	
	/**
	 * The parsed package list; it is null until the first successful reply and is kept across
	 * resumes.
	 */
	private PreExistInfo preExistInfo;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		serverUrl = AppsDataInfo.getInstance(context).getServer();
		loadingDialog = new LoadingDialog(context,this);
		memberId = (String) AppsConfig.readConfig(context, "loginFile","memberId", null, 5);
		rechargeTitle = getString(R.string.member_rechar_title);

		// Only the first package's cost is taken here; the recharge button later replaces it with
		// the selected package's cost.
		if (preExistInfo != null) {
			if(preExistInfo.getPreMoneys() != null){
				costPrice = preExistInfo.getPreMoneys().get(0).getCostMoney();
			}
		}
		orderTime = System.currentTimeMillis() + "";
		Log.i("cx","onCreate----"+orderTime);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tabs_member_layout1_view_code_prerecharge, container, false);	
		
		// initView must run first because the request callbacks change the visibility of the views
		// it looks up.
		initView(rootView);
		initData();
		return rootView;	
	}
	
	@Override
	public void onResume() {
		// With a cached package list the view is redrawn straight away; otherwise the list is
		// requested again.
		if (preExistInfo != null) {
			showInformation();
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			initData();
		}			
		super.onResume();
		this.setTitle(getString(R.string.member_rechar_title));
	}

	/**
	 * Looks up every option row, price label, check icon and divider, and wires the five rows and
	 * the recharge button to onClick.
	 */
	public void initView(View rootView) {
		option1Layout = (RelativeLayout) rootView.findViewById(R.id.re_member_recharge1);
		option2Layout = (RelativeLayout) rootView.findViewById(R.id.re_member_recharge2);
		option3Layout = (RelativeLayout) rootView.findViewById(R.id.re_member_recharge3);
		option4Layout = (RelativeLayout) rootView.findViewById(R.id.re_member_recharge4);
		option5Layout = (RelativeLayout) rootView.findViewById(R.id.re_member_recharge5);
		
		rechargeWebView = (WebView) rootView.findViewById(R.id.webview_member);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.member_intager_bg);
		emptyView = (AppsEmptyView) rootView.findViewById(R.id.myforum_emptyview);
		/*给每一个选择框添加监听*/
		option1Layout.setOnClickListener(this);
		option2Layout.setOnClickListener(this);
		option3Layout.setOnClickListener(this);
		option4Layout.setOnClickListener(this);
		option5Layout.setOnClickListener(this);

		/*充值列表金额*/
		priceText1 = (TextView) rootView.findViewById(R.id.tv_textView1_2);
		priceText2 = (TextView) rootView.findViewById(R.id.tv_textView2_2);
		priceText3 = (TextView) rootView.findViewById(R.id.tv_textView3_2);
		priceText4 = (TextView) rootView.findViewById(R.id.tv_textView4_2);
		priceText5 = (TextView) rootView.findViewById(R.id.tv_textView5_2);
		/*图标查找*/
		checkIcon1 = (ImageView) rootView.findViewById(R.id.imageView01);
		checkIcon2 = (ImageView) rootView.findViewById(R.id.imageview02);
		checkIcon3 = (ImageView) rootView.findViewById(R.id.imageivew03);
		checkIcon4 = (ImageView) rootView.findViewById(R.id.imageivew04);
		checkIcon5 = (ImageView) rootView.findViewById(R.id.imageview05);
		/*获取线*/
		line1Layout = (LinearLayout) rootView.findViewById(R.id.line1);
		line2Layout = (LinearLayout) rootView.findViewById(R.id.line2);
		line3Layout = (LinearLayout) rootView.findViewById(R.id.line3);
		line4Layout = (LinearLayout) rootView.findViewById(R.id.line4);
		lineBgLayout = (LinearLayout) rootView.findViewById(R.id.line_bg);	
		/*充值按钮*/
		rechargeButton = (Button) rootView.findViewById(R.id.btn_recharge);
		rechargeButton.setOnClickListener(this);
	}

	/**
	 * 获取预存数据
	 */
	public void initData() {
		// The request object is created once and reused by later calls from onResume.
		if (payRequest == null) {
			payRequest = new HttpRequester(context);
		}
		Map<String, String> values = new HashMap<String, String>();
		values.put("jsoncallback", "vendorcallback");
		values.put("appId", AppsProjectInfo.getInstance(context).appID);
		// This listener posts only this one URL, so httpRequestDidFinish treats every reply as the
		// package list without checking the URL.
		preExistUrl = new StringBuffer().append(serverUrl).append("/Vendor/mctab_getPreExisting.action").toString();
		if (loadingDialog != null) {
			loadingDialog.show(HtmlTextUtils.getString(context, R.string.str_loading));
		}
		payRequest.post(this, preExistUrl, values);
	}
	
	/**
	 * Fills one option row per package, in list order and up to five; any further packages are
	 * ignored.
	 */
	@SuppressLint("ResourceAsColor")
	public void showInformation() {
		// When no package list is loaded, a new dialog with the LoadingDialog style replaces the
		// current one.
		if (preExistInfo == null) {
			loadingDialog = new LoadingDialog(context,R.style.LoadingDialog,this);
		} 
		if (preExistInfo != null) {
			// A row is filled only when its index exists and both cost and bonus are non-empty;
			// with three packages where the second has no bonus, rows 1 and 3 are filled.
			if (preExistInfo.getPreMoneys() != null && preExistInfo.getPreMoneys().size() > 0) {
				if (!TextUtils.isEmpty(preExistInfo.getPreMoneys().get(0).getCostMoney()) && 
					!TextUtils.isEmpty(preExistInfo.getPreMoneys().get(0).getGiveMoney())) {		
					// The label joins resource strings with the amounts in this order: charge,
					// cost, send, bonus, yuan.
					priceText1.setText(getString(R.string.member_charge)+preExistInfo.getPreMoneys().get(0).getCostMoney()
							+getString(R.string.member_send)+preExistInfo.getPreMoneys().get(0).getGiveMoney()
							+getString(R.string.member_yuan));	
					option1Layout.setVisibility(View.VISIBLE);
					line1Layout.setVisibility(View.VISIBLE);
					// The check mark shows only on the selected row, so a redraw on resume keeps
					// the user's choice.
					checkIcon1.setVisibility(hasSelection && selectedIndex == 0 ? View.VISIBLE : View.GONE);
					lineBgLayout.setVisibility(View.VISIBLE);
				} 
				if (preExistInfo.getPreMoneys().size() > 1 && !TextUtils.isEmpty(preExistInfo.getPreMoneys().get(1).getCostMoney()) && 
						!TextUtils.isEmpty(preExistInfo.getPreMoneys().get(1).getGiveMoney())) {		
					priceText2.setText(getString(R.string.member_charge)+preExistInfo.getPreMoneys().get(1).getCostMoney()
							+getString(R.string.member_send)+preExistInfo.getPreMoneys().get(1).getGiveMoney()
							+getString(R.string.member_yuan));	
					option2Layout.setVisibility(View.VISIBLE);
					line2Layout.setVisibility(View.VISIBLE);
					checkIcon2.setVisibility(hasSelection && selectedIndex == 1 ? View.VISIBLE : View.GONE);
					lineBgLayout.setVisibility(View.VISIBLE);					
				} 
				if (preExistInfo.getPreMoneys().size() > 2 && !TextUtils.isEmpty(preExistInfo.getPreMoneys().get(2).getCostMoney()) && 
						!TextUtils.isEmpty(preExistInfo.getPreMoneys().get(2).getGiveMoney())) {		
					priceText3.setText(getString(R.string.member_charge)+preExistInfo.getPreMoneys().get(2).getCostMoney()
							+getString(R.string.member_send)+preExistInfo.getPreMoneys().get(2).getGiveMoney()
							+getString(R.string.member_yuan));	
					option3Layout.setVisibility(View.VISIBLE);
					line3Layout.setVisibility(View.VISIBLE);
					checkIcon3.setVisibility(hasSelection && selectedIndex == 2 ? View.VISIBLE : View.GONE);
					lineBgLayout.setVisibility(View.VISIBLE);
				}
				if (preExistInfo.getPreMoneys().size() > 3 && !TextUtils.isEmpty(preExistInfo.getPreMoneys().get(3).getCostMoney()) && 
						!TextUtils.isEmpty(preExistInfo.getPreMoneys().get(3).getGiveMoney())) {		
					priceText4.setText(getString(R.string.member_charge)+preExistInfo.getPreMoneys().get(3).getCostMoney()
							+getString(R.string.member_send)+preExistInfo.getPreMoneys().get(3).getGiveMoney()
							+getString(R.string.member_yuan));	
					option4Layout.setVisibility(View.VISIBLE);
					line4Layout.setVisibility(View.VISIBLE);
					checkIcon4.setVisibility(hasSelection && selectedIndex == 3 ? View.VISIBLE : View.GONE);
					lineBgLayout.setVisibility(View.VISIBLE);
				}	
				if (preExistInfo.getPreMoneys().size() > 4 && !TextUtils.isEmpty(preExistInfo.getPreMoneys().get(4).getCostMoney()) && 
						!TextUtils.isEmpty(preExistInfo.getPreMoneys().get(4).getGiveMoney())) {		
					priceText5.setText(getString(R.string.member_charge)+preExistInfo.getPreMoneys().get(4).getCostMoney()
							+getString(R.string.member_send)+preExistInfo.getPreMoneys().get(4).getGiveMoney()
							+getString(R.string.member_yuan));	
					option5Layout.setVisibility(View.VISIBLE);
					lineBgLayout.setVisibility(View.VISIBLE);
					checkIcon5.setVisibility(hasSelection && selectedIndex == 4 ? View.VISIBLE : View.GONE);
				}	
				// The rules HTML is loaded as inline UTF-8 content, and only when the package list
				// is non-empty.
				rechargeWebView.loadDataWithBaseURL("", preExistInfo.getPreMoneyRule(), "text/html", "UTF-8", "");
				rechargeWebView.setBackgroundColor(context.getResources().getColor(R.color.member_bg_color));
			}				
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each option tap marks its row as chosen, shows its check mark and hides the other four,
		// so at most one mark is visible.
		case R.id.re_member_recharge1:
			hasSelection = true;
			option1Layout.setVisibility(View.VISIBLE);
			checkIcon1.setVisibility(View.VISIBLE);
			checkIcon2.setVisibility(View.INVISIBLE);
			checkIcon3.setVisibility(View.INVISIBLE);
			checkIcon4.setVisibility(View.INVISIBLE);
			checkIcon5.setVisibility(View.INVISIBLE);
			selectedType = "0";
			selectedIndex = 0;
			break;
		case R.id.re_member_recharge2:
			hasSelection = true;
			option2Layout.setVisibility(View.VISIBLE);
			checkIcon2.setVisibility(View.VISIBLE);
			checkIcon1.setVisibility(View.INVISIBLE);
			checkIcon3.setVisibility(View.INVISIBLE);
			checkIcon4.setVisibility(View.INVISIBLE);
			checkIcon5.setVisibility(View.INVISIBLE);
			selectedType = "0";
			selectedIndex = 1;
			break;
		case R.id.re_member_recharge3:
			hasSelection = true;
			checkIcon1.setVisibility(View.INVISIBLE);
			option3Layout.setVisibility(View.VISIBLE);
			checkIcon2.setVisibility(View.INVISIBLE);
			checkIcon3.setVisibility(View.VISIBLE);
			checkIcon4.setVisibility(View.INVISIBLE);
			checkIcon5.setVisibility(View.INVISIBLE);
			selectedType = "0";
			selectedIndex = 2;
			break;
		case R.id.re_member_recharge4:
			hasSelection = true;
			checkIcon1.setVisibility(View.GONE);
			option4Layout.setVisibility(View.VISIBLE);
			checkIcon2.setVisibility(View.INVISIBLE);
			checkIcon3.setVisibility(View.INVISIBLE);
			checkIcon4.setVisibility(View.VISIBLE);
			checkIcon5.setVisibility(View.INVISIBLE);
			selectedType = "0";
			selectedIndex = 3;
			break;
		case R.id.re_member_recharge5:
			hasSelection = true;
			checkIcon1.setVisibility(View.GONE);
			option5Layout.setVisibility(View.VISIBLE);
			checkIcon2.setVisibility(View.INVISIBLE);
			checkIcon3.setVisibility(View.INVISIBLE);
			checkIcon4.setVisibility(View.INVISIBLE);
			checkIcon5.setVisibility(View.VISIBLE);
			selectedType = "0";
			selectedIndex = 4;
			break;	
		case R.id.btn_recharge:
			// Payment starts only after a choice is made; the first successful load already
			// preselects option 1.
			if(hasSelection){
				Map<String,String> param = new HashMap<String,String>();
				// The order number is memberId, then "_1-", then the current time in milliseconds;
				// memberId "88" at time 1000 gives "88_1-1000".
				param.put("orderNo", memberId + "_" + "1-" +System.currentTimeMillis());
				// The price comes from the selected package; without a package list, costPrice
				// keeps its earlier value.
				if (preExistInfo != null && preExistInfo.getPreMoneys() != null && preExistInfo.getPreMoneys().size() > 0) {
					costPrice = preExistInfo.getPreMoneys().get(selectedIndex).getCostMoney();
				}
				param.put("orderTitle", rechargeTitle);
				param.put("orderDesc", rechargeTitle);
				param.put("orderPrice", costPrice);
				param.put("notifyURL", "http://pay-gw.vendor.example:8081/MobileAlipay/PayNotification");
				// The listener is set before payOrder so the payment result is reported to a
				// PayListener built around this fragment.
				PayClient.defaultClient(context).setAlipayClientListener(new PayListener(this));
				PayClient.defaultClient(context).payOrder(param);
			}else{
				// Asks the user to choose a recharge amount first.
				Toast.makeText(context, "请选择充值金额！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * A failed request swaps the content for the empty view in its no-network state.
	 */
	@Override
	public void httpRequestDidFail(HttpRequester request, String url) {
		onCancelLoadingDialog();
		contentLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNotNetShow();
	}


	@Override
	public void httpRequestDidFinish(HttpRequester request, String url, String data) {
		// The dialog is dismissed first, whatever the reply holds.
		onCancelLoadingDialog();
		if (data != null) {
			if (data != null) { // 解析数据
				JSONObject resultObj = AppsUtils.subStringToJSONObject(data);
				try {
					// On a parse failure the exception is only logged, and preExistInfo keeps its
					// earlier value, which is null on the first load.
					preExistInfo = JSON.parseObject(resultObj.toString(),PreExistInfo.class);						
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (preExistInfo != null) {
					contentLayout.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					showInformation();
				} else {
					contentLayout.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setEmptyContentShow();
				}
				// A non-empty list preselects the first package, so the recharge button works
				// without a tap; an empty or missing list hides row 1 and its check mark.
				if (preExistInfo != null && preExistInfo.getPreMoneys() != null && preExistInfo.getPreMoneys().size() > 0) {
					option1Layout.setVisibility(View.VISIBLE);
					checkIcon1.setVisibility(View.VISIBLE);
					selectedType = "0";
					selectedIndex = 0;
					hasSelection = true;
				} else {
					option1Layout.setVisibility(View.GONE);
					checkIcon1.setVisibility(View.GONE);
				}	
			
			}				
		} 
	}	

	/**
	 * Called by both HTTP callbacks and given to LoadingDialog as its cancel listener.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}		
	}

}
