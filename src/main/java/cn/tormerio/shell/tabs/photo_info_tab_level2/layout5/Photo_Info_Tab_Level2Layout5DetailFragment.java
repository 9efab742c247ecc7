/*
 * Shows one photo-info detail item whose id arrives in the fragment arguments. onCreateView reads
 * the cache switch, binds the views, shows a loading dialog and posts the id to the photo-info
 * action with this fragment as listener. Either HTTP callback first dismisses the dialog. A parsed
 * response is cached when caching is on and rendered by refreshView, while a failed request or
 * empty body falls back to the cached copy or to the empty view. The share button builds a send
 * intent from detailInfo, attaching the share picture only if it is already on local storage and
 * trimming the text to a length budget.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout5;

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

import cn.tormerio.base.AppsFragmentListener;
import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.ImageLoadListener;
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

import org.json.JSONObject;

/**
 * 图片样式五详情页
 *
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout5DetailFragment extends AppsNormalFragment implements AppsFragmentListener, HttpRequestListener, CancelLoadingListener {

	/**
	 * Set from getActivity in onCreateView, so the cache, share and callback code all rely on
	 * onCreateView having run first.
	 */
	private Context context;
	/** 是否开启缓存 */
	protected Boolean cacheEnabled = false;
	/** 缓存 */
	private String requestUrl;
	HttpRequester httpRequest;

	private String serverUrl;
	/** 详情id */
	String contentId;

	protected LoadingDialog loadingDialog;

	/**
	 * Stays null until a response or cache read yields an item; the share click does nothing while
	 * it is null.
	 */
	private PageInfors detailInfo;

	private TextView titleView;
	// 底部详细内容
	private WebView descriptionView;
	// 页面滚动View
	private ScrollView scrollView;

	private AppsEmptyView emptyView;

	/**
	 * The empty constructor lets the system re-create the fragment; the two-argument one hands
	 * parent and level to the base class.
	 */
	public Photo_Info_Tab_Level2Layout5DetailFragment() {
	}

	public Photo_Info_Tab_Level2Layout5DetailFragment(AppsRootFragment parent, int fragmentLevel) {
		super(parent, fragmentLevel);
	}

	/** sharepic处理 */
	class SharePicListener implements HttpRequestListener, ImageLoadListener {
		public void imageLoaded(Object object, String url) {
		}

		@Override
		public void httpRequestDidFail(HttpRequester requester, String url) {
		}

		public void httpRequestDidFinish(HttpRequester requester, String url, String result) {
		}

	}

	/** 详细图片处理 */
	class DetailPicListener implements HttpRequestListener, ImageLoadListener {
		public void imageLoaded(Object object, String url) {
		}

		@Override
		public void httpRequestDidFail(HttpRequester requester, String url) {
		}

		public void httpRequestDidFinish(HttpRequester requester, String url, String result) {
		}
	}

	/**
	 * 读取缓存里的数据
	 *
	 * @return
	 */
	public PageInfors ReadCacheDate() {
		// Returns null whenever caching is off, as well as when the cache holds nothing for this
		// URL and id.
		if (cacheEnabled) {
			return DataCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(context, requestUrl, contentId);
		} else {
			return null;
		}
	}

	/**
	 * 处理缓存数据
	 */
	public void DealCacheView(boolean isEmpty) {
		// isEmpty is true when the server answered with an empty body and false when the request
		// failed. It picks the empty-content or no-network message when no cached item can be
		// shown.
		if (cacheEnabled) {
			PageInfors infos = ReadCacheDate();
			if (infos != null) {
				detailInfo = infos;
				if (detailInfo != null) {
					if (!TextUtils.isEmpty(detailInfo.getSharePic())) {
						imageLoader.loadBitmap(context, detailInfo.getSharePic(), null, new SharePicListener(), true);
					}

					// 更新页面
					refreshView();
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);

				if (isEmpty) {
					emptyView.setEmptyContentShow();
				} else {
					emptyView.setNotNetShow();
				}
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);

			if (isEmpty) {
				emptyView.setEmptyContentShow();
			} else {
				emptyView.setNotNetShow();
			}
		}
	}

	/**
	 * 点击详情页右上角分享按钮 实现分享功能
	 *
	 * @param appsFragmentshareBt
	 */
	@Override
	public void appsShareBtClickt(Button appsFragmentshareBt) {
		if (detailInfo != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);

			intent.setType("image/*");/* 此处可发送多种文件 */
			intent.putExtra(Intent.EXTRA_SUBJECT, detailInfo.getTitle());// 下面3个属性是写给彩信、邮件用的,
			intent.putExtra(Intent.EXTRA_TITLE, detailInfo.getTitle());// 选择蓝牙或者Gtalk时是没有用的

			File f = null;
			if (!TextUtils.isEmpty(detailInfo.getSharePic())) {
				// The local file name is the text after the last slash of the share picture URL,
				// so ".../img/a.jpg" is looked for as "a.jpg" in the package's cachedImages
				// folder.
				String storagePath = LocalImageManager.getInstance().getStoragePath(context, context.getPackageName() + "/cachedImages");
				String sharePic = detailInfo.getSharePic();
				int index = sharePic.lastIndexOf("/");
				String fileName = sharePic.substring(index + 1);
				f = new File(storagePath + "/" + fileName);
				// The picture is attached only if that file is already on disk; otherwise the
				// share carries text alone.
				if (f.exists()) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
				}
			}

			String detailDescription = detailInfo.getDetailDescription();
			String title = detailInfo.getTitle();
			if (!TextUtils.isEmpty(detailDescription)) {
				String content = HtmlTextUtils.filterHtmlEncoding(HtmlTextUtils.filterHtmlTag(detailDescription));
				String shareContent = context.getResources().getString(R.string.share_content);
				String appName = '"' + AppsProjectInfo.getInstance(getActivity()).getAppName() + '"';
				// The pattern is a regex whose group matches the literal XXX, so each XXX
				// placeholder in the share text becomes the quoted app name.
				shareContent = shareContent.replaceAll("(XXX)", appName);
				// The text budget is 110 when an image is attached and 140 without.
				int length = (f != null && f.exists()) ? 110 : 140;
				int wordCount = HtmlTextUtils.getWordCount(new StringBuilder().append(title).append(" ").append(shareContent).toString());
				// Example: budget 140 and title plus share text counting 40 leaves 100. A
				// 150-character body exceeds that, so 94 characters are kept and followed by two
				// "..." (6 characters). A negative remainder is clamped to 0, which keeps only
				// title, dots and share text.
				int availableWord = length - wordCount;
				if (content.length() > availableWord) {
					availableWord = Math.max(0, availableWord - 6);// 替换"..."的长度6
					String preFix = content.substring(0, availableWord);
					content = new StringBuilder().append(title).append(" ").append(preFix).append("...").append("...").append(shareContent).toString();
				} else {
					content = new StringBuilder().append(title).append(" ").append(content).append(shareContent).toString();
				}
				// The same text goes under sms_body and EXTRA_TEXT so both messaging and generic
				// targets receive it.
				intent.putExtra("sms_body", content);
				intent.putExtra(Intent.EXTRA_TEXT, content);
			}

			getActivity().startActivityForResult(Intent.createChooser(intent, detailInfo.getTitle()), 11);
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester requester, String url) {
		onCancelLoadingDialog();
		// A failed request shows the cached item if one exists, otherwise the no-network message.
		DealCacheView(false);
	}

	/** 返回内容 httpRequestDidFinish */
	@Override
	public void httpRequestDidFinish(HttpRequester requester, String url, String result) {
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(result)) {
			// An empty body shows the cached item if one exists, otherwise the empty-content
			// message.
			DealCacheView(true);
		} else {
			try {
				try {
					JSONObject jsonData = AppsUtils.subStringToJSONObject(result);
					if (jsonData != null) {
						if (cacheEnabled) {
							// The raw body is cached once it parses to JSON, before createFromJSON
							// runs, so it is stored even if building the item then throws.
							DataCacheManager.defaultManager().saveAndClear(context, requestUrl, contentId, result, 1);
						}
						detailInfo = PageInfors.createFromJSON(jsonData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (NullPointerException e) {
			}

			// A parse failure leaves detailInfo at its earlier value, which is null on the first
			// load, and that case shows the empty view without trying the cache.
			if (detailInfo != null) {
				if (!TextUtils.isEmpty(detailInfo.getSharePic())) {
					imageLoader.loadBitmap(context, detailInfo.getSharePic(), null, new DetailPicListener(), true);
				}
				// 更新页面
				refreshView();
			} else {
				scrollView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setEmptyContentShow();
			}
		}
	}

	// 初始化布局
	public void initView(View view) {
		// Must run before any HTTP callback, because the callbacks, DealCacheView and refreshView
		// all use these views.
		scrollView = (ScrollView) view.findViewById(R.id.level2_layout5_detail_scrollview);
		emptyView = (AppsEmptyView) view.findViewById(R.id.level2_layout5_detail_empty);
		titleView = (TextView) view.findViewById(R.id.level2_layout5_textview_title);
		descriptionView = (WebView) view.findViewById(R.id.level2_layout5_myshow_description);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_layout5_detail, container, false);
		context = getActivity();
		// 判断是否开启缓存
		cacheEnabled = (Boolean) AppsConfig.readConfig(context, "cache.data", "OpenCache", false, 2);

		/** 设置分享按钮 */
		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);

		// 获取传递过来的id
		contentId = (String) getArguments().get("id");
		serverUrl = AppsDataInfo.getInstance(getActivity()).getServer();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		// 初始化页面
		initView(view);

		// 发送下载数据请求
		httpRequest = new HttpRequester(getActivity());

		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", contentId);
		params.put("jsoncallback", "apps123callback");

		StringBuffer url = new StringBuffer();
		url.append(serverUrl);
		url.append("/Apps123/tabs_getPhotoInfoTab.action");
		requestUrl = url.toString();

		if (loadingDialog != null) {
			// The dialog is shown before the post and is dismissed in whichever callback answers.
			loadingDialog.show(HtmlTextUtils.getString(context, R.string.str_loading));
		}
		httpRequest.post(this, requestUrl, params);
		return view;
	}

	@Override
	public void onDestroyView() {
		// The share button is made visible in onCreateView, so it is hidden again when the view
		// goes away.
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

	/** 更新页面 */
	public void refreshView() {
		// Requires a non-null detailInfo and views bound by initView; the description is rendered
		// as HTML in the WebView.
		titleView.setText(detailInfo.getTitle());
		descriptionView.loadDataWithBaseURL("", detailInfo.getDetailDescription(), "text/html", "UTF-8", "");
	}
}
