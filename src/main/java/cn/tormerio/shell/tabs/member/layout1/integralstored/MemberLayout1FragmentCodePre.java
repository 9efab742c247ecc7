/*
 * Shows the logged-in member's stored-value balance and a paged list of money records, and opens
 * the recharge or rules page on tap. onCreate registers a refresh broadcast receiver, and
 * onDestroy removes it. onResume fetches the member profile and page 1 of the records as needed,
 * and both requests report back to this fragment. httpRequestDidFinish tells the two replies apart
 * by comparing the URL with recordUrl and memberUrl, which are set just before each post.
 * Pull-to-refresh and load-more reuse the same record request, with currentPage and isLastPage
 * carried between calls.
 */
package cn.tormerio.shell.tabs.member.layout1.integralstored;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.config.AppConstants;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.RefreshListViewListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.CarMemberMoneyRecordVO;
import cn.tormerio.base.vo.CarMemberPageinfo;
import cn.tormerio.base.vo.nh.MicroMallMemberVo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.alibaba.fastjson.JSON;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预存码交易
 */
@SuppressLint("ValidFragment")
public class MemberLayout1FragmentCodePre extends AppsNormalFragment implements View.OnClickListener, HttpRequestListener, RefreshListViewListener ,CancelLoadingListener {

	private View rootView;
	private Context context;

	// 消费记录列表

	private ArrayList<CarMemberMoneyRecordVO> recordList = new ArrayList<CarMemberMoneyRecordVO>();
	/**
	 * recordList is cleared and appended in place by each page reply and then pushed to this
	 * adapter with setCount.
	 */
	private MemberRecordAdapter recordAdapter;
	private AppsRefreshListView recordListView;
	
	/**
	 * Shows the balance to one decimal place, taken from either the member profile or a record
	 * reply.
	 */
	private TextView preMoneyText; 
	private TextView addressText;
	
	// 充值或消耗记录的网络请求
	HttpRequester recordRequest;
	// 用户数据的网络请求
	HttpRequester memberRequest;
	// url
	private String serverUrl;
	/**
	 * Set by loadMoneyRecords and compared in httpRequestDidFinish to route the reply, so it is
	 * assigned before the request is posted.
	 */
	private String recordUrl;
	/**
	 * Plays the same routing role for the member profile request and is assigned in onResume.
	 */
	private String memberUrl;

	/**
	 * Cached profile; while it is non-null and needsReload is false, onResume redraws it instead
	 * of fetching it again.
	 */
	private MicroMallMemberVo memberInfo;

	private BroadcastReceiver userReceiver;
	
	/*充值入口*/
	private LinearLayout rechargeLayout;
	// 当前的页码
	protected int currentPage = 1;

	// 是否需要重新加载数据
	public boolean needsReload = false;

	/**
	 * Loading框
	 */
	protected LoadingDialog loadingDialog;
	/**
	 * 是否已经是最后一页
	 */
	private boolean isLastPage;	

	/**
	 * The framework uses the no-argument constructor to recreate the fragment.
	 */
	public MemberLayout1FragmentCodePre() {
		super();
	}

	/**
	 * Supplies the navigation container that onClick pushes pages onto, plus this fragment's level
	 * in it; this non-default constructor is why ValidFragment is suppressed.
	 */
	public MemberLayout1FragmentCodePre(AppsRootFragment navigationFragment, int fragmentLevel) {
		super(navigationFragment, fragmentLevel);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is the context for requests, config reads and the receiver, so it must be
		// set before RegisterReeiverBoast runs.
		context = getActivity();
		RegisterReeiverBoast();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tabs_member_layout1_view_code_pre, container, false);
		serverUrl = AppsDataInfo.getInstance(context).getServer();

		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog,this);

		recordListView = (AppsRefreshListView) rootView.findViewById(R.id.car_no_code_integration_listView_pre);
		preMoneyText = (TextView) rootView.findViewById(R.id.car_no_code_use);
		addressText = (TextView)rootView.findViewById(R.id.micro_mall_member_layout1_vip_adress);
		rechargeLayout = (LinearLayout)rootView.findViewById(R.id.car_no_recharge);
		// When AppConstants.rechargeEnabled is false the recharge entry is hidden, but its click
		// listener is attached either way.
		if (AppConstants.rechargeEnabled) {
			rechargeLayout.setVisibility(View.VISIBLE);
		} else {
			rechargeLayout.setVisibility(View.GONE);
		}
		rechargeLayout.setOnClickListener(this);
		addressText.setOnClickListener(this);
		recordListView.setPullLoadEnable(true);
		recordListView.setPullRefreshEnable(true);
		recordAdapter = new MemberRecordAdapter(recordList, context);
		recordListView.setAdapter(recordAdapter);
		recordListView.setRefreshListViewListener(this);
		AppsUtils.LoginMember(context);
		return rootView;
	}

	@Override
	public void onResume() {
		// When not logged in, no request is sent and the title is not set; super.onResume still
		// runs before the early return.
		if (!AppsUtils.isLogin(context)) {
			super.onResume();
			return;
		}
		// The profile is fetched the first time or when needsReload is set; otherwise the cached
		// balance is drawn again.
		if (memberInfo == null || needsReload) {
			if (memberRequest == null) {
				memberRequest = new HttpRequester(context);
			}
			Map<String, String> values = new HashMap<String, String>();
			values.put("jsoncallback", "vendorcallback");
			String memberId = (String) AppsConfig.readConfig(context,
					"loginFile", "memberId", null,
					5);
			values.put("customizetabId", AppsUtils.getMemberAppsFragmentInfo(context).getCustomizeTabId());
			values.put("memberId", memberId);
			values.put("type","1");
			values.put("current", String.valueOf(currentPage));
			memberUrl = new StringBuffer().append(serverUrl)
					.append("/Vendor/tabs_getMember.action").toString();
			memberRequest.post(this, memberUrl, values);
		} else {
			showUserInformation();
		}
		// 加载数据并更新adapter

		if (recordList == null || recordList.size() <= 0 || needsReload) {
			// needsReload is cleared only here, after the profile branch above has already read
			// it, so one flag forces both reloads.
			needsReload = false;
			loadMoneyRecords(1);
		} else {
			// Records kept from an earlier visit are bound to the adapter again, and the last-page
			// state is restored so load-more stays off.
			recordAdapter.notifyDataSetChanged();
			recordAdapter.setCount(recordList);
			if (isLastPage) {
				recordListView.setIsLastPage(true);
			}
		}		
		super.onResume();
		this.setTitle(getResources().getString(R.string.car_no_change_pre_title));
	}

	@Override
	public void onDestroy() {
		unRegisterReeiverBoast();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_no_recharge:
			
			MemberLayout1FragmentCodePreRecharge memberRecharge = new MemberLayout1FragmentCodePreRecharge();
			navigationFragment.pushNext(memberRecharge, true);
			break;
		case R.id.micro_mall_member_layout1_vip_adress:
			MemberLayout1FragmentRules memberRules = new MemberLayout1FragmentRules();
			navigationFragment.pushNext(memberRules, true);
			break;
		}
	}

	/**
	 * 接收刷新广播
	 **/
	public void RegisterReeiverBoast() {
		if (userReceiver == null) {
			userReceiver = new MemberRefreshReceiver(this);
		}
		// The action name has the app's appID appended, so only broadcasts sent with this per-app
		// action reach the receiver.
		String action = "mircroMember" + AppsProjectInfo.getInstance(context).appID;
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(userReceiver, filter);
	}

	/**
	 * 取消接收刷新广播
	 */
	public void unRegisterReeiverBoast() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch lets super.onDestroy still run.
		try {
			context.unregisterReceiver(userReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * current is the 1-based page to fetch: 1 for a first load or a refresh, and currentPage + 1
	 * for load-more.
	 */
	private void loadMoneyRecords(int current) {
		if (recordRequest == null) {
			recordRequest = new HttpRequester(context);
		}
		Map<String, String> values = new HashMap<String, String>();
		values.put("jsoncallback", "vendorcallback");
		values.put("memberId", (String) AppsConfig.readConfig(context, "loginFile", "memberId", null,5));
		values.put("showPreMoney", "1");
		values.put("type","1");
		values.put("current", String.valueOf(current));
		recordUrl = new StringBuffer().append(serverUrl).append("/Vendor/mctab_getMoneyRecord.action").toString();
		// The dialog shown here is dismissed by onCancelLoadingDialog in either HTTP callback.
		if (loadingDialog != null) {
			loadingDialog.show(HtmlTextUtils.getString(context, R.string.str_loading));
		}
		recordRequest.post(this, recordUrl, values);
	}

	@Override
	public void httpRequestDidFail(HttpRequester request, String url) {
		onCancelLoadingDialog();
		recordListView.stopLoadMore();
		recordListView.stopRefresh();
	}

	@Override
	public void httpRequestDidFinish(HttpRequester request, String url, String data) {
		// Both list indicators are stopped on every reply, whichever request it belongs to.
		recordListView.stopLoadMore();
		recordListView.stopRefresh();
		if (recordUrl.equals(url)) { // 页面的数据
			onCancelLoadingDialog();
			if (data != null) { // 解析数据
				JSONObject resultObj = AppsUtils.subStringToJSONObject(data);
				try {
					// getDouble throws when the key is missing or not numeric; the catch then
					// leaves the balance text as it was, and record parsing still runs in its own
					// try.
					if (resultObj.has("preMoney")&& !TextUtils.isEmpty(resultObj.getDouble("preMoney") + "")) {
						if(memberInfo!=null){
							// The cached profile is kept in step, stored as the double's string
							// form such as "12.34", so a later showUserInformation shows the same
							// value.
							memberInfo.setPreMoney(resultObj.getDouble("preMoney")+"");
						}
						// Formats with the device locale; for example, 12.34 is shown as "12.3".
						DecimalFormat df = new DecimalFormat("0.0");
						preMoneyText.setText(df.format(resultObj.getDouble("preMoney")));
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					CarMemberPageinfo pageinfo = CarMemberPageinfo.createCarMemberMoneyRecordFromJSON(resultObj);
					if (pageinfo != null) {
						// The page number comes from the server's reply, so load-more asks for the
						// page after the one actually received.
						currentPage = pageinfo.getCurrent();
						// A page-1 reply, from a first load or a refresh, replaces the list; later
						// pages are appended.
						if (currentPage == 1) { // 数据更新
							recordList.clear();
							recordAdapter.notifyDataSetChanged();
						}
						recordList.addAll(pageinfo.getCarMemberPageInfolist());
					}

					// When there are no records at all, the list view is hidden.
					if (recordList.size() <= 0) {
						recordListView.setVisibility(View.GONE);
					} else {
						recordListView.setVisibility(View.VISIBLE);
						recordAdapter.setCount(recordList);
					}

					// More pages remain while fewer records are held than the server's total
					// count; with a count of 25, 20 loaded records keep load-more on, and 25 sets
					// isLastPage.
					if (recordList != null && recordList.size() < pageinfo.getCount()) {
						isLastPage = false;
						recordListView.setIsLastPage(false);
						recordListView.setPullLoadEnable(true);
					} else {
						isLastPage = true;
						recordListView.setIsLastPage(true);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else if (memberUrl.equals(url)) {
			// The profile reply is parsed with fastjson; if parsing fails, the earlier memberInfo
			// is kept and is still shown when it is non-null.
			JSONObject resultObject = AppsUtils.subStringToJSONObject(data);
			try {
				memberInfo = JSON.parseObject(resultObject.toString(),MicroMallMemberVo.class);						
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (memberInfo != null) {
				showUserInformation();
			}
		} 
	}

	/**
	 * 显示用户信息
	 */
	public void showUserInformation() {
		// If the profile has no preMoney, the balance shows 0.0.
		float preMoney = 0;
		if (memberInfo != null) {
			if (!TextUtils.isEmpty(memberInfo.getPreMoney())) {
				double preMoneyValue = Double.parseDouble(memberInfo.getPreMoney());
				// Rounding uses the US locale so the text has the '.' separator that
				// Float.parseFloat expects; "12.36" becomes "12.4" and then 12.4f.
				DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
				preMoney = Float.parseFloat(df.format(preMoneyValue));
			}
			// The second format uses the device locale for display.
			DecimalFormat df = new DecimalFormat("0.0");
			preMoneyText.setText(df.format(preMoney));
		}
	}


	/**
	 * Pull-to-refresh always restarts at page 1, and that reply clears the list.
	 */
	@Override
	public void onRefresh() {
		loadMoneyRecords(1);
	}

	@Override
	public void onLoadMore() {
		// Once isLastPage is set, load-more does nothing; otherwise it requests the next page, for
		// example page 3 after page 2 was received.
		if (!isLastPage) {
			loadMoneyRecords(currentPage + 1);	
			onCancelLoadingDialog();
		}
	}

	/**
	 * Called from both HTTP callbacks and from the dialog's cancel hook; the null check covers
	 * calls made before onCreateView creates the dialog.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null){
			loadingDialog.dismiss();
		}		
	}

}
