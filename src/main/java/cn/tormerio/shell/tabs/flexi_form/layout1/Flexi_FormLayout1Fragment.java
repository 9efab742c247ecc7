/*
 * Builds a form from server-defined fields and submits it. onCreateView shows a loading dialog and
 * runs FormFetchCallback through AsyncCaller. callback turns each checkbox, camera or numeral
 * field into a view, adds it to formViews in display order, and shows an empty or no-network view
 * when no view results. submit validates views in order, separates camera values from the rest,
 * and posts them; a successful response clears every input. Photos taken or picked for a camera
 * field come back through onActivityResult and are routed by SharedValues.photoFieldIndex.
 */
package cn.tormerio.shell.tabs.flexi_form.layout1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.AsyncCaller;
import cn.tormerio.base.utilities.CallbackTarget;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.SharedValues;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.FlexiForm;
import cn.tormerio.shell.tabs.flexi_form.base.AppsFlexFormNumeralView;
import cn.tormerio.shell.tabs.flexi_form.base.AppsFlexiFormBaseView;
import cn.tormerio.shell.tabs.flexi_form.base.AppsFlexiFormCameraView;
import cn.tormerio.shell.tabs.flexi_form.base.AppsFlexiFormCheckBoxView;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义表单版式1: 按后台设置的字段生成表单, 逐项验证后提交
 */
public class Flexi_FormLayout1Fragment extends AppsRootFragment implements CallbackTarget, HttpRequestListener, CancelLoadingListener {

	private Context mContext;
	private LinearLayout contentLayout;
	private View submitButton;
	private AppsEmptyView emptyView;
	private LoadingDialog loadingDialog;
	private HttpRequester request;
	/**
	 * onActivityResult uses SharedValues.photoFieldIndex as an index into this list, so its order
	 * is the order views were added.
	 */
	private final List<AppsFlexiFormBaseView> formViews = new ArrayList<AppsFlexiFormBaseView>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_flexi_form_layout1, container, false);
		mContext = getActivity();
		contentLayout = (LinearLayout) view.findViewById(R.id.flexiform_content);
		// The list is a field that outlives the view, so it is cleared here; otherwise a recreated
		// view would keep views from the old layout.
		formViews.clear();
		emptyView = (AppsEmptyView) view.findViewById(R.id.flexiform_emptyview);
		submitButton = view.findViewById(R.id.flexiform_submit);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);
		String url = AppsDataInfo.getInstance(mContext).getServer() + "/Apps123/tabs_getFlexiForm.action";
		loadingDialog.show(HtmlTextUtils.getString(mContext, R.string.str_loading));
		AsyncCaller.call(new FormFetchCallback(fragmentInfo, mContext, url), this);
		return view;
	}

	/** 表单字段取到(null 为没取到): 生成各字段 */
	@Override
	public void callback(Object result) {
		// Dismissed first, so the loading dialog closes whether or not fields came back.
		onCancelLoadingDialog();
		@SuppressWarnings("unchecked")
		List<FlexiForm> forms = (List<FlexiForm>) result;
		for (int i = 0; forms != null && i < forms.size(); i++) {
			FlexiForm form = forms.get(i);
			AppsFlexiFormBaseView view;
			// Input types other than these three are skipped, so they get no view and send no
			// value.
			if ("checkbox".equals(form.getInputType())) {
				view = new AppsFlexiFormCheckBoxView(mContext);
			} else if ("camera".equals(form.getInputType())) {
				view = new AppsFlexiFormCameraView(mContext);
			} else if ("numeral".equals(form.getInputType())) {
				view = new AppsFlexFormNumeralView(mContext);
			} else {
				continue;
			}
			// Layout type 1 is used, matching this fragment's layout.
			view.initView(1);
			view.SetFlexiFormValue(form);
			if (view instanceof AppsFlexiFormCheckBoxView) {
				((AppsFlexiFormCheckBoxView) view).AddCheckBoxViews();
			} else if (view instanceof AppsFlexiFormCameraView) {
				((AppsFlexiFormCameraView) view).setUniqueTagAndViewAtPosition(getUniqueTag(), i);
			}
			formViews.add(view);
			contentLayout.addView(view);
		}
		// Example: a non-null list holding only unsupported types leaves formViews empty and shows
		// the empty-content view; a null result shows the no-network view.
		if (formViews.isEmpty()) {
			submitButton.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			if (forms == null) {
				emptyView.setNotNetShow();
			} else {
				emptyView.setEmptyContentShow();
			}
		}
	}

	/** 逐项验证, 第一项不通过时提示它, 都通过时提交 */
	void submit() {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> photo = new HashMap<String, String>();
		// Stops at the first invalid view; values gathered so far are discarded and nothing is
		// sent.
		for (AppsFlexiFormBaseView view : formViews) {
			if (!view.isValidInput()) {
				showDialog(view.errorMessage);
				return;
			}
			(view instanceof AppsFlexiFormCameraView ? photo : params).putAll(view.GetUpLoadValues());
		}
		// Tab id and callback name are added after the field values, so they overwrite a field
		// value with the same key.
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		if (request == null) {
			request = new HttpRequester(mContext);
		}
		loadingDialog.show(HtmlTextUtils.getString(mContext, R.string.flexiform_submitting));
		if (photo.isEmpty()) {
			request.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/Apps123/tabs_saveFlexiForm.action", params);
		} else {
			// Only one photo entry is sent: the first key in HashMap iteration order, which is not
			// defined when several camera fields have values.
			String key = photo.keySet().iterator().next();
			request.post(this, "Apps123/tabs_saveFlexiForm.action", params, key, photo.get(key));
		}
	}

	/** 照片字段拍照(1)或从相册选取(2)的照片交给该字段 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 means a camera shot saved at SharedValues.cameraPhotoPath. Code 2 means a
		// gallery pick, whose URI is turned into a file path.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			formViews.get(SharedValues.photoFieldIndex).SetSaveInputValue(SharedValues.cameraPhotoPath);
		} else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			formViews.get(SharedValues.photoFieldIndex).SetSaveInputValue(HtmlTextUtils.getPath(mContext, data.getData()));
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequester httpRequester, String url, String data) {
		onCancelLoadingDialog();
		// An empty response or a null parse result is handled like a status other than 1 and shows
		// the failure message.
		JSONObject json = TextUtils.isEmpty(data) ? null : AppsUtils.subStringToJSONObject(data);
		if (json != null && json.optInt("status") == 1) {
			for (AppsFlexiFormBaseView view : formViews) {
				view.SetInputValueEmpty();
			}
			showDialog(HtmlTextUtils.getString(mContext, R.string.flexiform_submit_success));
		} else {
			showDialog(HtmlTextUtils.getString(mContext, R.string.flexiform_submit_fail));
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester httpRequester, String url) {
		onCancelLoadingDialog();
		showDialog(HtmlTextUtils.getString(mContext, R.string.net_error));
	}

	private void showDialog(String message) {
		CustomDialog dialog = new CustomDialog(mContext, 1);
		dialog.setDialogMessage(message);
		dialog.show();
	}

	@Override
	public void onCancelLoadingDialog() {
		// The null check covers a call before onCreateView has created the dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
