/*
 * Shows one detail page for a content id. onCreateView posts the id to the server's photo-info
 * endpoint behind a loading dialog, then fills a title view and an HTML WebView from the parsed
 * response. When the response is empty or the request fails, it falls back to a cached copy if
 * caching is enabled in config; otherwise it shows an empty view in a "no content" or "no network"
 * state. A share button builds an ACTION_SEND intent from the title, a length-trimmed description
 * and, if present in the image cache folder, the share picture. onCreate must run first, since it
 * sets the context, server, dialog and cache flag that the request uses.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level1.layout5;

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
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.PageInfors;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own HTTP request, share button and loading-cancel events. pageInfo stays null
 * until a response or a cache read yields a detail.
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level1Layout5DetailFragment extends AppsNormalFragment implements AppsFragmentListener,
		HttpRequestListener, CancelLoadingListener {

	private TextView titleView;
	private WebView descriptionView;// 描述
	private ScrollView scrollView;// 滚动视图
	private AppsEmptyView emptyView;

	private PageInfors pageInfo;
	private Context context;
	private String server;
	/**
	 * Read from the "id" argument; sent as tabContentId and used as part of the cache key.
	 */
	String contentId;
	HttpRequester httpRequest;
	private String requestUrl;// 数据请求的url，用作获取本地缓存时使用
	protected LoadingDialog loadingDialog;
	/**
	 * Stays false until onCreate reads the config value.
	 */
	protected Boolean openCache = false;

	public Photo_Info_Tab_Level1Layout5DetailFragment() {
		super();
	}

	public Photo_Info_Tab_Level1Layout5DetailFragment(AppsRootFragment parent, int fragmentLevel) {
		super(parent, fragmentLevel);
	}

	/**
	 * isResult is true when the server answered with nothing and false when the request failed. It
	 * selects the empty-content or no-network display used when no cached detail can be shown.
	 */
	public void DealCacheView(boolean isResult) {
		if (this.openCache) {
			PageInfors cachedPageInfo = ReadCacheDate();
			if (cachedPageInfo != null) {
				pageInfo = cachedPageInfo;
				if (pageInfo != null) {
					if (!TextUtils.isEmpty(pageInfo.getSharePic())) {
						imageLoader.loadBitmap(context, pageInfo.getSharePic(), null,
								new SharePicLoadCallback(this), true);
					}
					refreshView();
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				if (isResult) {
					emptyView.setEmptyContentShow();
				} else {
					emptyView.setNotNetShow();
				}
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			if (isResult) {
				emptyView.setEmptyContentShow();
			} else {
				emptyView.setNotNetShow();
			}
		}
	}

	/**
	 * Returns null whenever caching is off, so callers fall through to the empty view.
	 */
	public PageInfors ReadCacheDate() {
		if (this.openCache) {
			return DataCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(context, requestUrl, contentId);
		} else {
			return null;
		}
	}

	@Override
	public void appsShareBtClickt(Button appsShareBt) {
		if (pageInfo != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");// 设置分享内容的类型
			intent.putExtra(Intent.EXTRA_SUBJECT, pageInfo.getTitle());// 主题
			intent.putExtra(Intent.EXTRA_TITLE, pageInfo.getTitle());// 主题
			File logoBmpFile = null;
			if (!TextUtils.isEmpty(pageInfo.getSharePic())) {
				String storagePath = LocalImageManager.getInstance().getStoragePath(context,
						context.getPackageName() + "/cachedImages");
				// The file name is the last path segment of the share picture URL, so
				// ".../a/b.jpg" maps to storagePath + "/b.jpg". The file is attached only if it
				// already exists.
				logoBmpFile = new File(storagePath + "/"
						+ pageInfo.getSharePic().substring(pageInfo.getSharePic().lastIndexOf("/") + 1));
				if (logoBmpFile.exists()) {
					Uri logoUri = Uri.fromFile(logoBmpFile);
					intent.putExtra(Intent.EXTRA_STREAM, logoUri);
				}
			}
			String description = pageInfo.getDetailDescription();
			String title = pageInfo.getTitle();
			if (!TextUtils.isEmpty(description)) {
				description = HtmlTextUtils.filterHtmlTag(description);
				description = HtmlTextUtils.filterHtmlEncoding(description);
				String shareContent = context.getResources().getString(R.string.share_content);
				String app_name = AppsProjectInfo.getInstance(getActivity()).getAppName();
				// The regex group matches the literal XXX, which is replaced by the app name
				// wrapped in double quotes.
				shareContent = shareContent.replaceAll("(XXX)", '"' + app_name + '"');
				// The text budget is 140, or 110 when a picture is attached, minus the word count
				// of the title plus share text. Example: no picture, count 40, so the budget is
				// 100. A 150-character description is then cut to its first 94 characters plus
				// "......". Math.max keeps the cut at 0 when the budget is 6 or less.
				int maxCount = 140;
				if (logoBmpFile != null && logoBmpFile.exists()) {
					maxCount = 110;
				}
				maxCount -= HtmlTextUtils.getWordCount(title + " " + shareContent);
				if (description.length() > maxCount) {
					description = title + " " + description.substring(0, Math.max(0, maxCount - 6)) + "......" + shareContent;
				} else {
					description = title + " " + description + shareContent;
				}
				intent.putExtra("sms_body", description);
				intent.putExtra(Intent.EXTRA_TEXT, description);
			}
			getActivity().startActivityForResult(Intent.createChooser(intent, pageInfo.getTitle()), 11);// onActivityResult的requestCode为11
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester request, String requestIdentifier) {
		// Failure closes the dialog and tries the cache, with no-network as the fallback state.
		onCancelLoadingDialog();
		DealCacheView(false);
	}

	@Override
	public void httpRequestDidFinish(HttpRequester request, String requestIdentifier, String responseString) {
		onCancelLoadingDialog();
		// An empty body tries the cache, with empty-content as the fallback state.
		if (TextUtils.isEmpty(responseString)) {
			DealCacheView(true);
		} else {
			try {
				JSONObject jo = AppsUtils.subStringToJSONObject(responseString);
				if (this.openCache) {
					// The raw response is cached before it is checked for a usable JSON object.
					DataCacheManager.defaultManager().saveAndClear(context, requestUrl, contentId, responseString, 1);
				}
				// If parsing yields null, pageInfo keeps its previous value.
				if (jo != null) {
					pageInfo = PageInfors.createFromJSON(jo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (pageInfo != null) {
				if (!TextUtils.isEmpty(pageInfo.getSharePic())) {
					imageLoader.loadBitmap(context, pageInfo.getSharePic(), null,
							new SharePicLoadCallback(this), true);
				}
				refreshView();
			} else {
				// No detail is available, so the content area is hidden in favour of the
				// empty-content view.
				scrollView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setEmptyContentShow();
			}
		}
	}

	public void initView(View rootView) {
		scrollView = (ScrollView) rootView.findViewById(R.id.level1_layout5_detail_scrollview);
		emptyView = (AppsEmptyView) rootView.findViewById(R.id.level1_layout5_detail_empty);

		titleView = (TextView) rootView.findViewById(R.id.level1_layout5_textview_title);
		descriptionView = (WebView) rootView.findViewById(R.id.level1_layout5_myshow_description);

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = getActivity();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		AppsDataInfo appsDataInfo = AppsDataInfo.getInstance(context);
		server = appsDataInfo.getServer();
		// Reads the "OpenCache" flag from the "cache.data" config, defaulting to false.
		openCache = (Boolean) AppsConfig.readConfig(context, "cache.data", "OpenCache", false, 2);//读取是否打开缓存
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level1_layout5_detail_view, container,
				false);
		appsFragmentsetShareBtVisiable();// 设置分享按钮可见
		appsFragmentsetShareBtClicktListener(this);// 设置点击监听
		// The fragment must be created with an "id" argument.
		contentId = (String) getArguments().get("id");
		initView(rootView);

		httpRequest = new HttpRequester(getActivity());
		Map<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("tabContentId", contentId);
		mRequestParams.put("jsoncallback", "apps123callback");
		StringBuffer mRequestUrl = new StringBuffer();
		mRequestUrl.append(server).append("/Apps123/tabs_getPhotoInfoTab.action");
		requestUrl = mRequestUrl.toString();
		// Shown before the post starts; both HTTP callbacks dismiss it through
		// onCancelLoadingDialog.
		if (loadingDialog != null) {
			loadingDialog.show(HtmlTextUtils.getString(context, R.string.str_loading));
		}
		httpRequest.post(this, mRequestUrl.toString(), mRequestParams);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		appsFragmentsetShareBtINVISIBLE();// 设置分享按钮隐藏
		super.onDestroyView();
	}

	public void refreshView() {
		titleView.setText(pageInfo.getTitle());
		// Renders the description as UTF-8 HTML with an empty base URL.
		descriptionView.loadDataWithBaseURL("", pageInfo.getDetailDescription(), "text/html", "UTF-8", "");
	}
}
