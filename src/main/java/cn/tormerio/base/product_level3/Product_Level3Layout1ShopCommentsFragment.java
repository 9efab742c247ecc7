/*
 * Lets a member write a shop review and post it to the tabs_addComment action on the configured
 * server. A submit click checks login and non-empty text, then posts with a loading dialog shown.
 * The reply closes that dialog. On status 1 it clears the inputs, toasts success and broadcasts an
 * intent named after this class. Otherwise it toasts the server's result or a fallback text.
 */
package cn.tormerio.base.product_level3;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商家点评: 会员写下点评(内容、评级、人均消费)并提交, 未登录时先登录; 提交成功后通知商家详情刷新
 */
public class Product_Level3Layout1ShopCommentsFragment extends AppsNormalFragment
		implements View.OnClickListener, HttpRequestListener, CancelLoadingListener {
	private EditText commentEdit, priceEdit;
	private RatingBar ratingBar;
	private LoadingDialog loadingDialog;
	/**
	 * Set in onCreateView, and relied on by onClick and both HTTP callbacks.
	 */
	FragmentActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_product_level3_layout1_shop_comment, container, false);
		activity = getActivity();
		commentEdit = (EditText) view.findViewById(R.id.shop_comment_text);
		ratingBar = (RatingBar) view.findViewById(R.id.shop_comment_rating);
		priceEdit = (EditText) view.findViewById(R.id.shop_comment_price);
		view.findViewById(R.id.shop_comment_submit).setOnClickListener(this);
		loadingDialog = new LoadingDialog(activity, R.style.LoadingDialog, this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.shop_comments));
	}

	@Override
	public void onClick(View v) {
		if (AppsUtils.LoginMember(activity)) {// 未登录时先登录
			return;
		}
		String comment = commentEdit.getText().toString().trim();
		// The text is trimmed first, so a comment of only spaces is rejected too. No button
		// listener is set on this warning dialog here.
		if (TextUtils.isEmpty(comment)) {
			CustomDialog dialog = new CustomDialog(activity, 1);
			dialog.show();
			dialog.setDialogMessage(R.string.comment_can_not_be_empty);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		// The fragment must be created with arguments holding branchInfoId.
		params.put("branchInfoId", getArguments().getString("branchInfoId"));
		params.put("comment", comment);
		// The float rating is truncated before sending. For example, 3.5 stars is sent as "3".
		params.put("rating", (int) ratingBar.getRating() + "");
		params.put("capitaConsumption", priceEdit.getText().toString().trim());
		// memberId and token are read as strings (type 5) from their config files and are null
		// when absent.
		params.put("memberId", (String) AppsConfig.readConfig(activity, "loginFile", "memberId", null, 5));
		params.put("token", (String) AppsConfig.readConfig(activity, "tokenFile", "token", null, 5));
		loadingDialog.show(HtmlTextUtils.getString(activity, R.string.sumbiting));
		new HttpRequester(activity).post(this, AppsDataInfo.getInstance(activity).getServer()
				+ "/Apps123/tabs_addComment.action", params);
	}

	@Override
	public void onCancelLoadingDialog() {
		// Passed to LoadingDialog as its cancel listener, and also called by both HTTP callbacks
		// to close the spinner.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void httpRequestDidFinish(HttpRequester httpRequester, String url, String response) {
		onCancelLoadingDialog();
		JSONObject json = AppsUtils.subStringToJSONObject(response);
		// Only status 1 counts as success. A reply that does not parse gives a null json and falls
		// to the failure branch.
		if (json != null && json.optInt("status") == 1) {
			// Clearing the comment means another tap hits the empty-text check instead of posting
			// the same review again.
			commentEdit.setText("");
			priceEdit.setText("");
			Toast.makeText(activity, R.string.comment_success, 500).show();
			activity.sendBroadcast(new Intent("Product_Level3Layout1ShopCommentsFragment"));// 商家详情返回时刷新
		} else {
			// The server's result text is preferred. When it is missing or empty, the
			// comment_false string is shown instead.
			String message = json == null ? null : json.optString("result");
			Toast.makeText(activity, TextUtils.isEmpty(message) ? getString(R.string.comment_false) : message, 500).show();
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester httpRequester, String url) {
		// A network failure only closes the spinner and toasts, so the typed text stays for
		// another try.
		onCancelLoadingDialog();
		Toast.makeText(activity, R.string.comment_false, 500).show();
	}
}
