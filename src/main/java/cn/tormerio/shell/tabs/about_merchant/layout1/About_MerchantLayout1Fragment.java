/*
 * Shows a merchant's about page (the name, an HTML description in a WebView and one resized
 * picture) inside a pull-to-refresh scroll view that onCreateView builds around the inflated
 * layout. onResume calls initData only while companyInfors is still null; otherwise it redraws the
 * object it already holds. Both HTTP callbacks dismiss the loading dialog and end the refresh
 * animation, then do one of three things: parse the result into companyInfors, fall back to the
 * cache through DealCacheView when caching is on, or switch the empty view to its no-network or
 * empty-content message. mUrl is set in initData and is also the cache key, so cache reads rely on
 * initData having run.
 */
package cn.tormerio.shell.tabs.about_merchant.layout1;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public class About_MerchantLayout1Fragment extends AppsRootFragment
	implements HttpRequestListener, CancelLoadingListener {
	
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
	/**
	 * Passed unchanged to every startReSizeLoadImage call in this fragment.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();
	
	private String ServerUrL;
	
	/**
	 * Request URL built in initData; also the key for saving and reading the cache together with
	 * the tab id, so it stays null until the first initData.
	 */
	private String mUrl;
	
	private Resources resources;
	private TextView mPostCode;
	/**
	 * Read from config in onCreateView; while false, responses are never saved and a failure shows
	 * the no-network view directly.
	 */
	protected Boolean mOpenCache = false;
	private AppsEmptyView mAppsEmptyView;
	private AppsPullToRefreshScrollView mScrollView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_about_merchant_layout1,	container, false);
		mContext = this.getActivity();
		// Reads the OpenCache flag from the cache.data config, with false as the default, and
		// casts the result to Boolean.
		mOpenCache=(Boolean) AppsConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		mLinearLayoutContent = (LinearLayout) view.findViewById(R.id.content_linear);
		mCompanyName = (TextView) view.findViewById(R.id.company_name);
		webView = (WebView) view.findViewById(R.id.company_despretion);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.about_merchant_layout1_emptyview);
		// Sized to the full screen from the splash activity's stored dimensions, so the empty view
		// fills the viewport when the content area is hidden.
		mAppsEmptyView.getLayoutParams().height = AppsSplashActivity.screenHeight;
		mAppsEmptyView.getLayoutParams().width = AppsSplashActivity.screenWidth;
		// The inflated layout becomes the child of the pull-to-refresh's inner ScrollView, and
		// this wrapper, not the inflated view, is what onCreateView returns.
		mScrollView = new AppsPullToRefreshScrollView(mContext, 1);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mScrollView.setLayoutParams(p);
		ScrollView mAppsScrollView = mScrollView.getRefreshableView();
		// Lets a layout shorter than the screen stretch to the full viewport height.
		mAppsScrollView.setFillViewport(true);
		mAppsScrollView.addView(view);
		mScrollView.setOnRefreshListener(new Layout1RefreshListener(this));
		loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);
		mImageViewIcon = (AppsImageView) view.findViewById(R.id.company_imageView);
		// The header image height comes from the screen width and the factor 2.13333333333f via
		// fitScreenWidth; only the height is overwritten, and the width stays as the layout
		// defines it.
		int height = HtmlTextUtils.fitScreenWidth(getActivity(), 2.13333333333f);
		ViewGroup.LayoutParams pm=mImageViewIcon.getLayoutParams();
		pm.height=height;
		resources=mContext.getResources();
		return mScrollView;
	}

	@Override
	public void onResume() {
		// Once data is held, resuming only redraws it; a network request is made only while
		// companyInfors is null.
		if (companyInfors == null) {
			initData();
		} else {
			mLinearLayoutContent.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processData();
		}
		super.onResume();
	}

	/**
	 * Posts the tab id to the about-merchant action and reports back through httpRequestDidFinish
	 * or httpRequestDidFail on this fragment; the HttpRequester is created once and reused.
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
		// Shown before the post; both callbacks dismiss it through onCancelLoadingDialog.
		if (loadingDialog != null)
			loadingDialog.show(HtmlTextUtils.getString(mContext, R.string.str_loading));
		request.post(this, mUrl, params);
	}

	/**
	 * Title:httpRequestDidFail<p>
	 * Description:连网失败
	 */
	@Override
	public void httpRequestDidFail(HttpRequester httpRequester, String url) {
		// Dialog and refresh animation are stopped first so that neither stays active whatever
		// branch follows.
		onCancelLoadingDialog();
		mScrollView.onRefreshComplete();
		if (mOpenCache) {
			DealCacheView(false);
		}else {
			mLinearLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setNotNetShow();
		}
	}

	/**
	 * Title:httpRequestDidFinish<p>
	 * Description:连网成功
	 */
	@Override
	public void httpRequestDidFinish(HttpRequester httpRequester, String url, String result) {
		onCancelLoadingDialog();
		mScrollView.onRefreshComplete();
		// A null or empty body goes to the cache with IsOpenNetwork true, so a cache miss shows
		// the empty-content message; with caching off, DealCacheView changes nothing.
		if(android.text.TextUtils.isEmpty(result)){
			DealCacheView(true);
		}else if (result != null) {
			try {
				JSONObject json = AppsUtils.subStringToJSONObject(result);
				// The raw result string is saved only after it parses to JSON, and before
				// createFromJSON runs.
				if (json != null) {
					//保存缓存
					if (mOpenCache) {
						DataCacheManager.defaultManager()
								.saveAndClear(mContext, mUrl,fragmentInfo.getCustomizeTabId(), result, 1);
					}
					// If createFromJSON throws, the exception is printed and companyInfors keeps
					// its earlier value.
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
	 * Fills the views from companyInfors. An empty name becomes blank text, the description is
	 * loaded as UTF-8 HTML with a null base URL, and only the first entry of picArry is loaded.
	 * When companyInfors is null, only a new loading dialog is created.
	 */
	protected void processData() {

		if (companyInfors == null) {
			loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);
		}
		if (companyInfors != null) {
			if (android.text.TextUtils.isEmpty(companyInfors.getName()))
				mCompanyName.setText("");
			else
				mCompanyName.setText(companyInfors.getName());
			webView.loadDataWithBaseURL(null, companyInfors.getDetailDescription(), "text/html", "utf-8", null);
			// 重新设置图片宽高，改bar仅支持一张图片
			if (companyInfors != null
					&& companyInfors.getPicArry() != null
					&& companyInfors.getPicArry().size() > 0) {
				mImageViewIcon.startReSizeLoadImage(
						companyInfors.getPicArry().get(0), 0, true, imageMap);
			}
			
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	} 
	
	/**
	 * 处理缓存
	 */
	public void DealCacheView(boolean IsOpenNetwork){
		// IsOpenNetwork picks the message on a cache miss: true means the server answered with
		// nothing (empty content), false means the request failed (no network).
		if (mOpenCache) {
			// Replaces companyInfors only when the cache returns an entry.
			CompanyInfors info=ReadCacheDate();
			if (info!=null) {
				companyInfors=info;
				if (companyInfors!=null) {
					//重新设置图片宽
					if (companyInfors.getPicArry() != null
							&& companyInfors.getPicArry().size() > 0) {
						mImageViewIcon.startReSizeLoadImage(
								companyInfors.getPicArry().get(0), 0, true, imageMap);
					}
					mLinearLayoutContent.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
					processData();
				}else {
					mLinearLayoutContent.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					if (IsOpenNetwork)
						mAppsEmptyView.setEmptyContentShow();
					else
						mAppsEmptyView.setNotNetShow();
				}
			}else {
				// No cached entry: the content is hidden and the empty view shows the message
				// chosen by IsOpenNetwork.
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
	
	/**
	 * 获得tabid
	 */
	public String getTabId(){
		// Same tab id that is sent as customizetabId and used in the cache key.
		return fragmentInfo.getCustomizeTabId();
	}
}
