/*
 * Shows the pre-deposit rules: onCreateView posts a request to the vendor server and returns the
 * view at once, and the reply is rendered as HTML in the web view. Every view creation sends a new
 * request, and the title is set again on every resume. A reply without rule text, or one that
 * yields no JSON object, shows the empty state; a failed request shows the no-network state.
 */
package cn.tormerio.shell.tabs.member.layout1.integralstored;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.PreExistInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员预存规则
 */
public class MemberLayout1FragmentRules extends AppsNormalFragment implements HttpRequestListener {

	private WebView rulesView;
	private AppsEmptyView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tabs_member_layout1_rules, container, false);
		rulesView = (WebView) rootView.findViewById(R.id.member_rules_webview);
		emptyView = (AppsEmptyView) rootView.findViewById(R.id.member_rules_emptyview);
		Context context = getActivity();
		Map<String, String> values = new HashMap<String, String>();
		values.put("jsoncallback", "vendorcallback");
		String url = AppsDataInfo.getInstance(context).getServer() + "/Vendor/mctab_getPreExisting.action";
		new HttpRequester(context).post(this, url, values);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.member_rules_title));
	}

	@Override
	public void httpRequestDidFinish(HttpRequester request, String url, String data) {
		PreExistInfo info = null;
		// The reply is cut down to its JSON object first, then mapped onto PreExistInfo with
		// fastjson.
		JSONObject json = AppsUtils.subStringToJSONObject(data);
		if (json != null) {
			info = JSON.parseObject(json.toString(), PreExistInfo.class);
		}
		// A missing object and a missing rule both fall to the empty state.
		if (info != null && info.getPreMoneyRule() != null) {
			// The rule is loaded as UTF-8 HTML; loadDataWithBaseURL takes the markup as it is,
			// without the encoding loadData would need.
			rulesView.loadDataWithBaseURL("", info.getPreMoneyRule(), "text/html", "UTF-8", "");
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setEmptyContentShow();
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester request, String url) {
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNotNetShow();
	}
}
