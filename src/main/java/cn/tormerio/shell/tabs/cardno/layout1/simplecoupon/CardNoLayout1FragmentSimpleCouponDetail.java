/*
 * Shows one member coupon's details and lets a logged-in member mark it as used. onCreateView
 * posts a fetch for the coupon. The two HTTP callbacks tell that fetch apart from the use request
 * by comparing the callback URL with detailUrl; any other URL is handled as the use request. A
 * parsed coupon is drawn by refreshView. A failed fetch falls back to the cached copy when caching
 * is on. Tapping the button opens a confirmation dialog; on success the status flips locally and
 * an app-scoped broadcast is sent. The share button builds a send intent from the loaded coupon.
 */
package cn.tormerio.shell.tabs.cardno.layout1.simplecoupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.AppsFragmentListener;
import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.Integral;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CardNoLayout1FragmentSimpleCouponDetail extends AppsNormalFragment
		implements View.OnClickListener, AppsFragmentListener, HttpRequestListener,
		CancelLoadingListener {
	private Context context;
	private TextView statusView;
	private TextView dateView;
	private TextView titleView;
	private AppsEmptyView emptyView;
	private ScrollView scrollView;
	private WebView descriptionView;
	private ImageView imageView;
	/**
	 * A TextView that acts as the use button; refreshView sets its text, background and enabled
	 * state from the coupon status.
	 */
	TextView useButton;
	private Integral integral;
	private String detailUrl;
	private String server;
	/**
	 * Read from the fragment arguments in onCreateView and sent as the id parameter of both the
	 * fetch and the use request.
	 */
	String couponId;

	protected LoadingDialog loadingDialog;
	/**
	 * Replaced in onCreateView by the "OpenCache" config value, which defaults to false; it
	 * controls both the cache write and the cache read.
	 */
	protected Boolean cacheEnabled = false;
	private String shareHeader;

	HttpRequester httpRequest;

	public CardNoLayout1FragmentSimpleCouponDetail() {

	}

	public CardNoLayout1FragmentSimpleCouponDetail(

	AppsRootFragment parentFragment, int fragmentSequence) {
		super(parentFragment, fragmentSequence);
	}

	private void showDialog(String message) {
		CustomDialog dialog = new CustomDialog(context, 1);
		dialog.show();
		dialog.setDialogMessage(message);
		dialog.setDialogBtClickinterfaceListen(new ErrorDialogListener(this,dialog));
	}

	/**
	 * Set only by submitCoupon; it is never compared in the callbacks, which treat every
	 * non-detail URL as the use request.
	 */
	String editUrl;

	/**
	 * Posts the use request for couponId and returns true even when posting throws, because
	 * exceptions are only printed. loadingDialog is created in onCreateView, so call this only
	 * after the view exists. The response comes back through httpRequestDidFinish or
	 * httpRequestDidFail, in the use branch.
	 */
	final boolean submitCoupon() {
		editUrl = AppsDataInfo.getInstance(getActivity()).getServer()
				+ "/Apps123/mctab_editMemberCoupon.action";
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put("id", couponId);
		try {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show(HtmlTextUtils.getString(context, R.string.sumbiting));
			}
			new HttpRequester(getActivity()).post(this, editUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_simple_coupon_detail,
				container, false);

		context = getActivity();
		shareHeader = context.getResources().getString(R.string.e_coupons);
		// The value is cast straight to Boolean, so the stored config value must be a boolean.
		cacheEnabled = (Boolean) AppsConfig.readConfig(context, "cache.data", "OpenCache", false, 2);

		// getArguments() must be non-null; a missing "id" leaves couponId null, and null is then
		// posted as the id.
		couponId = (String) getArguments().get("id");

		server = AppsDataInfo.getInstance(getActivity()).getServer();

		// The fragment is also the cancel listener, so cancelling the dialog goes through
		// onCancelLoadingDialog.
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);

		initView(view);

		httpRequest = new HttpRequester(getActivity());

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", couponId);
		params.put("jsoncallback", "apps123callback");
		// detailUrl must be assigned before the post below, because the callbacks compare their
		// URL against it. It is also the key for the detail cache.
		detailUrl = new StringBuffer().append(server)
				.append("/Apps123/mctab_getMemberCoupon.action").toString();
		if (loadingDialog != null) {
			loadingDialog.show(HtmlTextUtils.getString(context, R.string.str_loading));
		}
		httpRequest.post(this, detailUrl, params);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the title is restored after returning from another screen.
		setTitle(context.getResources().getString(R.string.e_coupons));
	}

	@Override
	public void onDestroyView() {
		// Hides the share button before the view is torn down, because appsShareBtClickt needs the
		// loaded coupon.
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

	public void initView(View view) {
		titleView = (TextView) view.findViewById(R.id.title_show);
		scrollView = (ScrollView) view
				.findViewById(R.id.level2_layout4_detail_scrollview);
		emptyView = (AppsEmptyView) view
				.findViewById(R.id.level2_layout4_detail_empty);
		statusView = (TextView) view
				.findViewById(R.id.level2_layout4_textview_user_status);
		useButton = (TextView) view
				.findViewById(R.id.level2_layout4_textview_user_integral);
		imageView = (ImageView) view.findViewById(R.id.level2_layout4_imageview);
		descriptionView = (WebView) view
				.findViewById(R.id.level2_layout4_myshow_description);
		descriptionView.setBackgroundColor(context.getResources().getColor(R.color.white));
		// Stays hidden until refreshView loads HTML into it.
		descriptionView.setVisibility(View.GONE);
		dateView = (TextView) view
				.findViewById(R.id.level2_layout4_textview_date);
		useButton.setOnClickListener(this);
	}

	/**
	 * With caching on and a cached record, that record is shown. In every other case the empty
	 * view replaces the scroll view, and isNetWorrk picks the empty-content variant (true) or the
	 * no-network variant (false). The only call shown passes false.
	 */
	public void DealCacheView(boolean isNetWorrk) {
		if (cacheEnabled) {
			Integral checkDetail = ReadCacheDate();
			if (checkDetail != null) {
				integral = checkDetail;
				if (integral != null) {
					refreshView();
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				if (isNetWorrk) {
					emptyView.setEmptyContentShow();
				} else {
					emptyView.setNotNetShow();
				}
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			if (isNetWorrk) {
				emptyView.setEmptyContentShow();
			} else {
				emptyView.setNotNetShow();
			}
		}

	}

	/**
	 * Returns null when caching is off. Otherwise it reads with the same detailUrl and couponId
	 * keys that httpRequestDidFinish uses when it saves.
	 */
	public Integral ReadCacheDate() {
		if (cacheEnabled) {
			DataCacheManager dbManager = DataCacheManager
					.defaultManager();
			return dbManager.ReadIntegralDetailfromDetailCache(context,
					detailUrl, couponId);

		} else {
			return null;
		}

	}

	@Override
	public void httpRequestDidFail(HttpRequester httpRequester, String url) {
		onCancelLoadingDialog();

		// A failed fetch falls back to the cache; any other failed URL is treated as a failed use
		// request.
		if (url.equals(detailUrl)) {
			DealCacheView(false);
		} else {
			useButton.setEnabled(true);
			showDialog(context.getResources().getString(R.string.use_faile));
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequester httpRequester, String url,
			String result) {
		onCancelLoadingDialog();

		// An empty response changes nothing beyond dismissing the loading dialog.
		if (!TextUtils.isEmpty(result)) {
			if (url.equals(detailUrl)) {
				if (cacheEnabled) {
					DataCacheManager dbManager = DataCacheManager
							.defaultManager();
					// The raw response is cached before parsing, so a later cache read gets
					// exactly what the server returned.
					dbManager.saveAndClear(context, detailUrl, couponId,
							result, 1);
				}
				JSONObject jsonObject;
				try {
					jsonObject = AppsUtils.subStringToJSONObject(result);
					if (jsonObject != null) {
						integral = Integral.createFromJSON(jsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// On the first load integral is still null, so a response that fails to parse
				// shows the empty view.
				if (integral != null) {
					refreshView();
				} else {
					scrollView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setEmptyContentShow();
				}
			} else {
				String jsonObjectString = result;
				try {
					// Keeps the text from the first '{' up to the first '}'. For example,
					// apps123callback({"status":1}) becomes {"status":1}. If there is no brace,
					// substring throws and the whole result is kept.
					jsonObjectString = result.substring(
							result.indexOf("{"), result.indexOf("}") + 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String reason = null;
				boolean success = false;
				try {
					JSONObject jsonObject = new JSONObject(jsonObjectString);
					// Only a status of 1 counts as success. A missing status or unparseable JSON
					// counts as failure, and the reason field is optional.
					success = jsonObject.getInt("status") == 1 ? true : false;
					if (jsonObject.has("reason")) {
						reason = jsonObject.getString("reason");
					}
				} catch (Exception e) {
					success = false;
				}

				if (success) {
					useButton.setEnabled(true);
					// Setting the status to 1 locally matters because onClick only opens the
					// confirmation while the status is 0. The button stays enabled but does
					// nothing further.
					integral.setStatus(1);
					statusView.setText(R.string.integral_usered);
					useButton.setBackgroundResource(R.drawable.unused_border);
					useButton.setText(R.string.integral_usered);
					useButton.setOnClickListener(this);

					// The action string is "simpleCopon" followed by this app's ID, so only
					// receivers registered for that exact string get it.
					String action =  "simpleCopon"
							+ AppsProjectInfo.getInstance(context).appID;
					Intent intent = new Intent(action);
					context.sendBroadcast(intent);

					// 定义和显示对话框
					CustomDialog dialog = new CustomDialog(context, 1);
					dialog.show();
					dialog.setDialogMessage(R.string.use_sucess);
					dialog.setDialogLeftButText(R.string.sure);
					dialog.setDialogBtClickinterfaceListen(new SuccessDialogListener(this,dialog));
				} else {
					// A reason sent by the server is shown in preference to the generic failure
					// text.
					if (!TextUtils.isEmpty(reason)) {
						showDialog(reason);
					} else {
						showDialog(context.getResources().getString(
								R.string.use_faile));
					}
					useButton.setEnabled(true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A member who is not logged in is sent to login and no dialog opens.
		if (!AppsUtils.isLogin(context)) {
			AppsUtils.LoginMember(context);
		} else {

			// Only an unused coupon (status 0) gets the confirmation. A coupon that has not
			// loaded, or one already used, ignores the tap.
			if (integral != null && integral.getStatus() == 0) {
				CustomDialog dialog = new CustomDialog(context, 2);
				dialog.show();
				dialog.setDialogMessage(R.string.is_user);
				dialog.setDialogLeftButText(R.string.sure);
				dialog.setDialogRightButText(R.string.quit);
				dialog.setDialogBtClickinterfaceListen(new UseConfirmListener(this,dialog));

			}
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * integral must be non-null. Status 0 shows the usable state with the button enabled; any
	 * other value shows the used state and disables the button.
	 */
	public void refreshView() {
		if (integral.getStatus() == 0) {
			statusView.setText(R.string.integral_user);
		} else {
			statusView.setText(R.string.integral_usered);
		}
		if (integral.getStatus() == 0) {
			useButton.setBackgroundResource(R.drawable.simple_coupon_bt_bg);
			useButton.setText(R.string.integral_status);
			useButton.setEnabled(true);
		} else {
			useButton.setBackgroundResource(R.drawable.unused_border);
			useButton.setText(R.string.integral_usered);
			useButton.setEnabled(false);
		}

		if (integral.getmSimpleCouponVO() != null) {
			titleView.setText(integral.getmSimpleCouponVO().getTitle());
		}

		if (integral.getmSimpleCouponVO() != null) {
			if (!TextUtils.isEmpty(integral.getmSimpleCouponVO().getPicture1())) {
				// The picture URL is stored as the image view's tag before the load starts;
				// DetailImageCallback receives the loader's result.
				imageView.setTag(integral.getmSimpleCouponVO().getPicture1());
				imageLoader.synImageRelativeLayoutResize(getActivity(),integral.getmSimpleCouponVO().getPicture1(), 0, imageView,
						true,
						new DetailImageCallback(this));
			} else {
				imageView.setVisibility(View.GONE);
			}
			// HTML from the brief description is loaded with an empty base URL.
			descriptionView.loadDataWithBaseURL("", integral
					.getmSimpleCouponVO().getBriefDescription(), "text/html",
					"UTF-8", "");
			descriptionView.setVisibility(View.VISIBLE);
			dateView.setText(integral.getmSimpleCouponVO().getCouponEndDate());
		}
	}

	@Override
	public void appsShareBtClickt(Button button) {

		if (integral != null && integral.getmSimpleCouponVO() != null) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);

			intent.setType("image/*");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, integral
					.getmSimpleCouponVO().getTitle()
					+ integral.getmSimpleCouponVO().getCouponEndDate());
			intent.putExtra(Intent.EXTRA_TITLE, integral.getmSimpleCouponVO()
					.getTitle()
					+ integral.getmSimpleCouponVO().getCouponEndDate());

			File file = null;
			if (!TextUtils.isEmpty(integral.getmSimpleCouponVO().getPicture1())) {
				String localPath = LocalImageManager.getInstance()
						.getStoragePath(context,
								context.getPackageName() + "/cachedImages");
				// The local file name is the last segment of the picture URL. For example,
				// .../img/a.jpg maps to <storage>/a.jpg. The file is attached only if it already
				// exists.
				file = new File(localPath
						+ "/"
						+ integral
								.getmSimpleCouponVO()
								.getPicture1()
								.substring(
										integral.getmSimpleCouponVO()
												.getPicture1()
												.lastIndexOf("/") + 1));
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				}
			}

			String text = integral.getmSimpleCouponVO().getBriefDescription();
			if (!TextUtils.isEmpty(text)) {
				text = HtmlTextUtils.filterHtmlTag(text);
				text = HtmlTextUtils.filterHtmlEncoding(text);
				String header = shareHeader
						+ " "
						+ integral.getmSimpleCouponVO().getTitle()
						+ " "
						+ context.getResources().getString(R.string.simple_coupon_valid)
						+ integral.getmSimpleCouponVO().getCouponEndDate();
				String footer = context.getResources().getString(
						R.string.share_extra).replaceAll("(XXX)", "\""
						+ AppsProjectInfo.getInstance(getActivity()).getAppName()
						+ "\"")
						+ context.getResources().getString(
								R.string.photo_gallery_title_extra_end);
				// a shared image leaves less room for text
				int maxLength = (file != null && file.exists() ? 110 : 140)
						- HtmlTextUtils.getWordCount(header + footer);

				// Example: header plus footer count 30 and an image is attached, so maxLength is
				// 110 - 30 = 80. A longer text is cut with splitString(text, 160).
				if (HtmlTextUtils.getWordCount(text) > maxLength) {
					text = HtmlTextUtils.splitString(text, 2 * maxLength);
				}

				// The "......" marker is appended even when the text was not cut.
				text = header + " " + text + "......" + footer;
			}
			intent.putExtra(Intent.EXTRA_TEXT, text);
			// NEW_TASK lets startActivity work from the context held here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(intent,
					integral.getmSimpleCouponVO().getTitle()));

		}
	}
}
