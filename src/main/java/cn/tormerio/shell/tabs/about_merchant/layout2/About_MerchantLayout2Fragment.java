/*
 * Shows a merchant's about page like the first layout, adding address, email, phone, fax and
 * postcode lines, each prefixed with a localized title, plus a call button. The button's
 * background is loaded from a skin-specific asset path, and tapping it dials the company phone.
 * Loading follows the same path: onResume fetches only while companyInfors is null, both HTTP
 * callbacks stop the dialog and refresh animation, and results are parsed, cached or replaced by
 * cached data. Unlike the first layout, DealCacheView keeps the already held companyInfors when
 * the cache has no entry.
 */
package cn.tormerio.shell.tabs.about_merchant.layout2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.base.views.AppsPullToRefreshScrollView;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.CompanyInfors;
import cn.tormerio.shell.zhangshangganxiwangO2O.AppsSplashActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class About_MerchantLayout2Fragment extends AppsRootFragment implements
		View.OnClickListener, HttpRequestListener, CancelLoadingListener {

	/** 主页栏目【关于商家】布局2 */
	public int mChooseTab = 2;

	/**
	 * 内容区
	 */
	private LinearLayout mLinearLayoutContent;
	/**
	 * 公司名称
	 */
	private TextView mCompanyName;
	/**
	 * 公司详细描述
	 */
	public WebView webView;

	private HttpRequester request;
	private LoadingDialog loadingDialog;

	public View popView;

	/**
	 * 上下文环境对象
	 */
	private Context mContext;

	private AppsImageView mImageViewIcon;
	private CompanyInfors companyInfors;
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();

	private String ServerUrL;

	private Button mCallBt;

	private String mUrl;

	private Resources resources;
	/**
	 * mCompanyFox is filled from getFax in processData.
	 */
	private TextView mCompanyAddress, mCompanyEmail, mCompanyPhone,
			mCompanyFox, mPostCode;
	
	
	protected Boolean mOpenCache = false;
	private AppsPullToRefreshScrollView mScrollView;
	private AppsEmptyView mAppsEmptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_about_merchant_layout2, container, false);
		mContext = this.getActivity();
		// Reads the OpenCache flag from the cache.data config, with false as the default, and
		// casts the result to Boolean.
		mOpenCache = (Boolean) AppsConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.about_merchant_emptyview);
		// Sized to the full screen from the splash activity's stored dimensions, so the empty view
		// fills the viewport when the content area is hidden.
		mAppsEmptyView.getLayoutParams().height = AppsSplashActivity.screenHeight;
		mAppsEmptyView.getLayoutParams().width = AppsSplashActivity.screenWidth;
		// Wraps the inflated layout in the pull-to-refresh's inner ScrollView; the wrapper is what
		// onCreateView returns.
		mScrollView = new AppsPullToRefreshScrollView(mContext, 1);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mScrollView.setLayoutParams(p);
		ScrollView mAppsScrollView = mScrollView.getRefreshableView();
		// Lets a layout shorter than the screen stretch to the full viewport height.
		mAppsScrollView.setFillViewport(true);
		mAppsScrollView.addView(view);
		mScrollView.setOnRefreshListener(new Layout2RefreshListener(this));
		mLinearLayoutContent = (LinearLayout) view
				.findViewById(R.id.content_linear);
		mCompanyName = (TextView) view.findViewById(R.id.company_name);
		mCompanyAddress = (TextView) view.findViewById(R.id.company_address);
		mCompanyEmail = (TextView) view.findViewById(R.id.company_email);
		mCompanyPhone = (TextView) view.findViewById(R.id.company_phone);
		mCompanyFox = (TextView) view.findViewById(R.id.company_fox);
		mPostCode = (TextView) view.findViewById(R.id.company_postCode);
		webView = (WebView) view.findViewById(R.id.company_despretion);
		loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);
		mImageViewIcon = (AppsImageView) view
				.findViewById(R.id.company_imageView);
		// The image height comes from the screen width and the factor 2.13333333333f via
		// fitScreenWidth; only the height is overwritten.
		int height = HtmlTextUtils.fitScreenWidth(getActivity(),
				2.13333333333f);
		ViewGroup.LayoutParams pm = mImageViewIcon.getLayoutParams();
		pm.height = height;
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mCallBt = (Button) view.findViewById(R.id.call_phone);
		// The asset path includes the home page skin name, so each skin supplies its own
		// call-button image in its images folder.
		String path = "assets/projectinfo/www/css/skin-"+ AppsDataInfo.getInstance(mContext).getHomePageSkin()+ "/images/about-btn-tel-01.png";
		Bitmap bitmap = LocalImageManager.getInstance().getBitmap(mContext,path);
		Drawable drawable = new BitmapDrawable(bitmap);
		mCallBt.setBackgroundDrawable(drawable);
		// Taps are handled in onClick under R.id.call_phone.
		mCallBt.setOnClickListener(this);
		resources = mContext.getResources();
		return mScrollView;
	}

	@Override
	public void onResume() {
		// With data held, this branch sets mScrollView visible rather than mLinearLayoutContent,
		// then redraws without a new request.
		if (companyInfors == null) {
			initData();
		} else {
			mScrollView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processData();
		}
		super.onResume();
	}

	/**
	 * Posts the tab id to the about-merchant action and reports back through httpRequestDidFinish
	 * or httpRequestDidFail; the HttpRequester is created once and reused.
	 */
	final void initData() {
		if (request == null) {
			request = new HttpRequester(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		mUrl = new StringBuffer().append(ServerUrL)
				.append("/Apps123/tabs_getAboutMerchant.action").toString();
		if (loadingDialog != null)
			loadingDialog.show(HtmlTextUtils.getString(mContext,R.string.str_loading));
		request.post(this, mUrl, params);
	}

	/**
	 * Title:httpRequestDidFail
	 * <p>
	 * Description:连网失败
	 */
	@Override
	public void httpRequestDidFail(HttpRequester httpRequester, String url) {
		// Dialog and refresh animation are stopped before any branch, so neither stays active
		// after a failure.
		onCancelLoadingDialog();
		mScrollView.onRefreshComplete();
		if (mOpenCache) {
			DealCacheView(false);
		} else {
			mLinearLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setNotNetShow();
		}
	}

	/**
	 * Title:httpRequestDidFinish
	 * <p>
	 * Description:连网成功
	 */
	@Override
	public void httpRequestDidFinish(HttpRequester httpRequester, String url,
			String result) {
		onCancelLoadingDialog();
		mScrollView.onRefreshComplete();
		// A null or empty body goes to the cache with IsOpenNetwork true; with caching off,
		// DealCacheView changes nothing.
		if (android.text.TextUtils.isEmpty(result)) {
			DealCacheView(true);
		} else if (result != null) {
			try {
				JSONObject json = AppsUtils.subStringToJSONObject(result);
				// The raw result is cached only after it parses to JSON, and before createFromJSON
				// runs.
				if (json != null) {
					// 进行缓存
					if (mOpenCache) {
						DataCacheManager.defaultManager().saveAndClear(mContext, mUrl,
								fragmentInfo.getCustomizeTabId(), result, 1);
					}
					// If parsing throws, the exception is printed and companyInfors keeps its
					// earlier value.
					companyInfors = CompanyInfors.createFromJSON(json);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Tests the held companyInfors, which may come from an earlier load rather than this
			// response.
			if (companyInfors != null) {
				mLinearLayoutContent.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				processData();
			} else {
				mLinearLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
	}

	/**
	 * Each contact line shows its title alone when the value is empty, or the title immediately
	 * followed by the value with no separator added here. For example, the fax title plus a fax
	 * value of 123 gives the title text then 123.
	 */
	protected void processData() {
		if (companyInfors != null) {
			if (android.text.TextUtils.isEmpty(companyInfors.getName()))
				mCompanyName.setText("");
			else
				mCompanyName.setText(companyInfors.getName());
			if (android.text.TextUtils.isEmpty(companyInfors.getEmail()))
				mCompanyEmail.setText(resources
						.getString(R.string.email_title));
			else
				mCompanyEmail.setText(resources
						.getString(R.string.email_title)
						+ companyInfors.getEmail());
			if (android.text.TextUtils.isEmpty(companyInfors.getFax()))
				mCompanyFox.setText(resources.getString(R.string.fax_title));
			else
				mCompanyFox.setText(resources.getString(R.string.fax_title)
						+ companyInfors.getFax());
			if (android.text.TextUtils.isEmpty(companyInfors.getAddress()))
				mCompanyAddress.setText(resources
						.getString(R.string.adress_title));
			else
				mCompanyAddress.setText(resources
						.getString(R.string.adress_title)
						+ companyInfors.getAddress());
			if (android.text.TextUtils.isEmpty(companyInfors.getPhone()))
				mCompanyPhone.setText(resources
						.getString(R.string.company_phone_title));
			else
				mCompanyPhone.setText(resources
						.getString(R.string.company_phone_title)
						+ companyInfors.getPhone());
			if (android.text.TextUtils.isEmpty(companyInfors.getPostCode()))
				mPostCode.setText(resources.getString(R.string.postcode_title));
			else
				mPostCode.setText(resources.getString(R.string.postcode_title)
						+ companyInfors.getPostCode());
			// Loaded as UTF-8 HTML with a null base URL.
			webView.loadDataWithBaseURL(null, companyInfors
					.getDetailDescription(), "text/html", "utf-8", null);
			// 重新设置图片宽高，改bar仅支持一张图片
			if (companyInfors != null
					&& companyInfors.getPicArry() != null
					&& companyInfors.getPicArry().size() > 0) {
				// Only the first picture in picArry is shown.
				mImageViewIcon.startReSizeLoadImage(companyInfors.getPicArry()
						.get(0), 0, true, imageMap);
			}

		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Only the call_phone id is handled. ACTION_CALL dials directly, and the phone string goes
		// into the tel: URI unchanged. Any exception from startActivity, such as a
		// SecurityException without the call permission, is swallowed, so the tap then does
		// nothing.
		switch (v.getId()) {
		case R.id.call_phone:
			try {
				if (companyInfors != null
						&& !TextUtils.isEmpty(companyInfors.getPhone())) {
					Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + companyInfors.getPhone()));
					mContext.startActivity(myIntentDial);
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 处理缓存
	 */
	public void DealCacheView(boolean IsOpenNetwork){
		// Does nothing when caching is off. A null cache read leaves the held companyInfors in
		// place, so after a successful load a failed refresh still shows the older data.
		if (mOpenCache) {
			CompanyInfors info=ReadCacheDate();
			if (info!=null) {
				companyInfors=info;
			}
			if (companyInfors!=null) {
				//重新设置图片宽
				if (companyInfors != null
						&& companyInfors.getPicArry() != null
						&& companyInfors.getPicArry().size() > 0) {
					mImageViewIcon.startReSizeLoadImage(
							companyInfors.getPicArry().get(0), 0, true, imageMap);
				}
				mLinearLayoutContent.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				processData();
			}else {
				// No data at all: the content is hidden and IsOpenNetwork picks between the
				// empty-content and no-network messages.
				mLinearLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				if (IsOpenNetwork)
					mAppsEmptyView.setEmptyContentShow();
				else
					mAppsEmptyView.setNotNetShow();
			}
		}
	}
	
	/**
	 * 读取缓存数据
	 */
	public CompanyInfors ReadCacheDate(){
		// Returns null when caching is off; otherwise it reads by the same mUrl and tab id pair
		// that saveAndClear writes with.
		if (mOpenCache) {
			return DataCacheManager.defaultManager().
					ReadCompanyInforAboutMerchantCache(mContext, mUrl,fragmentInfo.getCustomizeTabId());
		}else {
			return null;
		}
	}
	
}
