/*
 * Shows the detail page for one photo-info item. onCreateView reads the "id" argument and the
 * cache setting, posts a request for that id and shows a loading dialog. The HttpRequestListener
 * callbacks dismiss the dialog, then either parse the reply into pageInfo (saving the raw text
 * when caching is on) or fall back to DealCacheView, which shows cached detail or the empty view.
 * refreshView fills the views from pageInfo, and the share button builds a send intent from it, so
 * sharing does nothing until a load has set pageInfo.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ImageLoaderListener;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.PageInfors;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout3DetailFragment extends AppsNormalFragment
				implements
					AppsFragmentListener,
					HttpRequestListener,
					CancelLoadingListener

{
	protected LoadingDialog loadingDialog;

	private Context context;

	private String serverUrl;

	private TextView titleView;

	private TextView priceView;

	private TextView priceUnitView;

	private TextView priceTitleView;

	private WebView descriptionView;

	private ScrollView scrollView;

	private AppsRatingView ratingView;

	private AppsEmptyView emptyView;

	HttpRequester httpRequest;

	String contentId;

	private PageInfors pageInfo;
	/**
	 * Read in onCreateView from the "cache.data"/"OpenCache" config, defaulting to false; it gates
	 * both the cache write in httpRequestDidFinish and the cache read in ReadCacheDate.
	 */
	protected Boolean cacheEnabled = false;
	/**
	 * Also serves, together with contentId, as the key for saving and reading the cached detail,
	 * so it must be built before any callback or cache read runs.
	 */
	private String requestUrl;
	private ImageView imageView;

	/**
	 * Android recreates fragments through a public no-argument constructor; the other constructor
	 * passes the host and origin to the base class.
	 */
	public Photo_Info_Tab_Level2Layout3DetailFragment() {

	}

	public Photo_Info_Tab_Level2Layout3DetailFragment(AppsRootFragment host,
													  int from) {
		super(host, from);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_info_tab_level2_layout3_detail,
				container, false);
		context = this.getActivity();
		cacheEnabled = (Boolean) AppsConfig.readConfig(context, "cache.data", "OpenCache", false, 2);
		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);
		// getArguments() must be non-null and hold a String under "id", or this line throws.
		contentId = (String) getArguments().get("id");

		serverUrl = AppsDataInfo.getInstance(getActivity()).getServer();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		// Views are looked up before the request is posted because both callbacks and the cache
		// fallback write to them.
		initView(view);
		/** 进行网络连接工作 */
		httpRequest = new HttpRequester(getActivity());

		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", contentId);
		params.put("jsoncallback", "apps123callback");
		requestUrl = new StringBuffer()
				.append(serverUrl)
				.append("/Apps123/tabs_getPhotoInfoTab.action").toString();
		if (loadingDialog != null) {
			loadingDialog.show(HtmlTextUtils.getString(context,
					R.string.str_loading));
		}
		httpRequest.post(this, requestUrl, params);
		return view;
	}

	/**
	 * 处理无网络状态时的情况
	 * @param isEmptyContent 是否没有内容
	 */
	public void DealCacheView(boolean isEmptyContent){
		// isEmptyContent is true when the server answered with nothing and false when the request
		// failed; it only picks the empty-view message, and cached data, if found, takes
		// precedence in both cases.
		if (cacheEnabled) {
			PageInfors cacheData = ReadCacheDate();
			if (cacheData != null) {
				pageInfo = cacheData;
				if (pageInfo != null) {
					// 加载图片
					if (!TextUtils.isEmpty(pageInfo.getSharePic())) {
						// The share picture is loaded with no target view and an empty listener,
						// so nothing is shown from it here; refreshView loads getPicture1 into
						// imageView separately.
						imageLoader.loadBitmap(context, pageInfo.getSharePic(),
								null, new ImageLoaderListener() {
									@Override
									public void onImageLoaderFinished(
											Bitmap bitmap, View v, boolean isSuc) {

									}
								}, true);
					}
					refreshView();
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				if (isEmptyContent) {
					emptyView.setEmptyContentShow();
				} else {
					emptyView.setNotNetShow();
				}
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			if (isEmptyContent) {
				emptyView.setEmptyContentShow();
			} else {
				emptyView.setNotNetShow();
			}
		}
	}
	/**
	 * 读取缓存内容
	 * @return 缓存的详情，未开启缓存时为 null
	 */
	public PageInfors ReadCacheDate(){
		// Returns null whenever caching is off, so DealCacheView then shows the empty view.
		if (cacheEnabled){
			return DataCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(context, requestUrl, contentId);
		}
		return null;
	}


	/**
	 * 加载view
	 *
	 * @param v
	 *            父组件视图
	 */
	public void initView(View v) {
		scrollView = (ScrollView) v
				.findViewById(R.id.level2_layout3_detail_scrollview);
		emptyView = (AppsEmptyView) v
				.findViewById(R.id.level2_layout3_detail_empty);
		titleView = (TextView) v.findViewById(R.id.level2_layout3_textview_title);
		descriptionView = (WebView) v
				.findViewById(R.id.level2_layout3_myshow_description);
		imageView = (ImageView) v.findViewById(R.id.level2_layout3_imageview);
		priceTitleView = (TextView) v.findViewById(R.id.level2_layout3_price_titile);
		priceView = (TextView) v.findViewById(R.id.level2_layout3_price);
		priceUnitView = (TextView) v.findViewById(R.id.level2_layout3_price_unit);
		ratingView = (AppsRatingView) v
				.findViewById(R.id.level2_layout3_rating_view);
	}

	/**
	 * 界面刷新 参数都是从服务端返回之后得到的赋值
	 */
	public void refreshView() {
		titleView.setText(pageInfo.getTitle());
		// The description is rendered as HTML with an empty base and history URL.
		descriptionView.loadDataWithBaseURL("",
				pageInfo.getDetailDescription(), "text/html", "UTF-8", "");
		try {
			// A null or empty getRating1 throws here and is swallowed, leaving the rating view
			// unchanged.
			ratingView.setRating(pageInfo.getRating1().charAt(0));
		} catch (Exception e) {
		}

		priceView.setText(pageInfo.getPrice());
		try {
			// Shows the filtered currency alone, or the currency, "/" and the filtered unit when a
			// unit exists; any exception leaves the unit view unset.
			if (!TextUtils.isEmpty(pageInfo.getUnit())) {
				priceUnitView.setText(AppsUtils.filterCurrency(pageInfo
						.getCurrency(), context)
						+ "/" + HtmlTextUtils.filterUnit(pageInfo.getUnit().toString(), ""));
			} else {
				priceUnitView.setText(AppsUtils.filterCurrency(pageInfo
						.getCurrency(), context));
			}
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(pageInfo.getPicture1())) {
			imageView.setTag(0);

			imageLoader.synImage(getActivity(), pageInfo.getPicture1(), 0,
					imageView, true, new ImageLoaderListener() {
						@Override
						public void onImageLoaderFinished(Bitmap bitmap,
								View v, boolean isSuc) {
						}
					});
		} else {
			// With no picture the image view is hidden.
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 当没有网络联接时的回调方法
	 */
	@Override
	public void httpRequestDidFail(HttpRequester request, String url) {
		// A failed request counts as "no network", so without cached data the not-network message
		// appears.
		onCancelLoadingDialog();
		DealCacheView(false);
	}

	/**
	 * 获取详细内容返回 赋值
	 */
	@Override
	public void httpRequestDidFinish(HttpRequester request, String url,
			String result) {
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(result)) {
			DealCacheView(true);
		} else {
			/**
			 * 进行详细内容赋值调用界面刷新方法
			 */
			try {
				// A JSONException or NullPointerException is only logged; pageInfo then keeps its
				// earlier value (null on a first load), as it also does when the parsed object is
				// null.
				try {
				JSONObject jsonObject = AppsUtils.subStringToJSONObject(result);
				if (jsonObject != null) {
					// 缓存
					if (cacheEnabled) {
						// The raw reply is cached before it is parsed, keyed by requestUrl and
						// contentId, which ReadCacheDate later uses to read it back.
						DataCacheManager.defaultManager().saveAndClear(context, requestUrl, contentId, result, 1);
					}
					pageInfo = PageInfors.createFromJSON(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (pageInfo != null) {
				// 加载图片
				if (!TextUtils.isEmpty(pageInfo.getPicture1())) {
					// The bitmap is fetched with no target view; refreshView then binds the same
					// picture into imageView.
					imageLoader.loadBitmap(context, pageInfo.getPicture1(),
							null, new ImageLoaderListener() {
								@Override
								public void onImageLoaderFinished(Bitmap bitmap,
										View v, boolean isSuc) {

								}
							}, true);
				}
				refreshView();
			} else {
				// Reached when parsing failed and no earlier data exists, so the page shows the
				// empty-content message.
				scrollView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setEmptyContentShow();
			}
		}
	}

	/**
	 * 进度对话框
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Will handle <ui>appsShareBt</ui> click work
	 */
	@Override
	public void appsShareBtClickt(Button bt) {
		// The button does nothing until a load has set pageInfo.
		if (pageInfo != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, pageInfo.getTitle());
			intent.putExtra(Intent.EXTRA_TITLE, pageInfo.getPicture1());
			File file = null;
			// 如果有缓存图片
			if (!TextUtils.isEmpty(pageInfo.getPicture1())) {
				// The cached image file name is the text after the last '/', e.g. ".../img/a.jpg"
				// gives "a.jpg", looked up under the app's cachedImages directory; it is attached
				// as EXTRA_STREAM only if the file exists.
				String fileName = pageInfo.getPicture1().substring(
						pageInfo.getPicture1().lastIndexOf("/") + 1);
				String path = LocalImageManager.getInstance().getStoragePath(
						context, context.getPackageName() + "/cachedImages");
				file = new File(path + "/" + fileName);
				Log.i("gg", "appsShareBtClickt---file.exists() " + file.exists());
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				}
			}
			String shareContent = null;
			String price = null;
			// price 没有单价
			if ("".equals(pageInfo.getUnit())) {
				price = AppsUtils
						.filterCurrency(pageInfo.getCurrency(), context);
			} else {
				price = AppsUtils.filterCurrency(pageInfo.getCurrency(),
						context)
						+ "/"
						+ HtmlTextUtils.filterUnit(pageInfo.getUnit().toString(), "");
			}
			shareContent = pageInfo.getBriefDescription();
			String title = pageInfo.getTitle();
			if (!TextUtils.isEmpty(shareContent)) {
				shareContent = HtmlTextUtils.filterHtmlTag(shareContent);
				shareContent = HtmlTextUtils.filterHtmlEncoding(shareContent);
				String appName = AppsProjectInfo.getInstance(getActivity())
						.getAppName();
				// Character budget is 110 when an image is attached and 140 otherwise, minus the
				// word count of the title plus the app-name template. E.g. 140 minus 30 leaves
				// 110; a 200-character brief is cut to 104 characters and followed by "......".
				// Math.max keeps the cut at zero when the budget goes negative.
				int wordCount = file != null && file.exists() ? 110 : 140;
				String temp = context.getResources().getString(
						R.string.share_content).replaceAll(
						"(XXX)", '"' + appName + '"');
				wordCount = wordCount
						- HtmlTextUtils.getWordCount(title + " " + temp);
				if (shareContent.length() > wordCount) {
					shareContent = shareContent.substring(0, Math.max(0, wordCount - 6));
					shareContent = title + " " + price + " " + shareContent + "......" + temp;
				} else {
					shareContent = title + " " + price + " " + shareContent
							+ temp;
				}

			}
			// With an empty brief description, shareContent is passed as is, without title or
			// price, as both the SMS body and EXTRA_TEXT.
			intent.putExtra("sms_body", shareContent);
			intent.putExtra(Intent.EXTRA_TEXT, shareContent);
			// NEW_TASK is set because the activity is started through the stored context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(intent,
					pageInfo.getTitle()));
		}

	}

	/**
	 * 当界面关闭时触发 隐藏分享按钮
	 */
	@Override
	public void onDestroyView() {
		// The share button is hidden before the base class tears down the view.
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

}
