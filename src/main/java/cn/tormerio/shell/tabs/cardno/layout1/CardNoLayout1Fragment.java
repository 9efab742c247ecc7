/*
 * Shows the logged-in member's coupons in a list. onCreateView connects the list view to an
 * adapter over the shared coupons list and calls AppsUtils.LoginMember. Each onResume, if the
 * member is logged in, posts the member id to the coupon endpoint. httpRequestDidFinish then
 * refills that same list and notifies the adapter. Tapping a row pushes a coupon detail screen
 * that carries that coupon's id.
 */
package cn.tormerio.shell.tabs.cardno.layout1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.Integral;
import cn.tormerio.shell.tabs.cardno.layout1.simplecoupon.CardNoLayout1FragmentSimpleCouponDetail;
import cn.tormerio.shell.tabs.cardno.layout1.simplecoupon.CouponAdapter;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 会员卡模块: 会员领到的优惠券列表, 点击查看和使用; 未登录时先去登录
 */
public class CardNoLayout1Fragment extends AppsRootFragment implements HttpRequestListener, AdapterView.OnItemClickListener {

	private Context context;
	private AppsEmptyView emptyView;
	/**
	 * The adapter is given this list once. Refresh it by clearing and refilling it in place;
	 * reassigning the field would leave the adapter showing the old list.
	 */
	private List<Integral> coupons = new ArrayList<Integral>();
	private CouponAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_tabs_cardno_layout1, container, false);
		ListView listView = (ListView) view.findViewById(R.id.cardno_layout1_listview);
		emptyView = (AppsEmptyView) view.findViewById(R.id.cardno_layout1_emptyview);
		adapter = new CouponAdapter(coupons, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		AppsUtils.LoginMember(context);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The request is only made when logged in; otherwise the list keeps whatever it last held.
		if (AppsUtils.isLogin(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("jsoncallback", "apps123callback");
			params.put("memberId", (String) AppsConfig.readConfig(context, "loginFile", "memberId", null, 5));
			String url = AppsDataInfo.getInstance(context).getServer() + "/Apps123/mctab_getMemberCoupon.action";
			new HttpRequester(context).post(this, url, params);
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequester request, String url, String data) {
		// Cleared before parsing. If parsing throws partway, only the coupons read before the
		// exception remain, and if nothing parses the empty view is shown.
		coupons.clear();
		try {
			JSONArray array = AppsUtils.subStringToJSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				coupons.add(Integral.createFromJSON(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
		emptyView.setEmptyContentShow();
	}

	@Override
	public void httpRequestDidFail(HttpRequester request, String url) {
		// The coupon list is not cleared on failure; only the no-network state is shown.
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNotNetShow();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle arguments = new Bundle();
		// position indexes coupons directly, which matches the rows because the adapter displays
		// this same list.
		arguments.putString("id", coupons.get(position).getId());
		CardNoLayout1FragmentSimpleCouponDetail detail = new CardNoLayout1FragmentSimpleCouponDetail();
		detail.setArguments(arguments);
		navigationFragment.pushNext(detail, true);
	}
}
