/*
 * Shows the detail of one photo-info item with picture, price, currency, unit and rating, using a
 * request-and-cache flow. onCreate sets the context, loading dialog, server base and cache switch;
 * onCreateView then reads the item id and posts it. httpRequestDidFinish parses the reply into
 * pageInfo and calls refreshView. An empty reply or a failed request goes to DealCacheView, which
 * uses the cached page for the same url and id when caching is on, or else shows an empty-content
 * or no-network view. The share button sends the title, price and a shortened description,
 * attaching the locally cached first picture when that file exists.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level1.layout4;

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
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.HttpRequestListener;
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
public class Photo_Info_Tab_Level1Layout4DetailFragment extends AppsNormalFragment implements AppsFragmentListener, HttpRequestListener,
		CancelLoadingListener {
	HttpRequester request;
	String contentId;
	protected LoadingDialog loadingDialog;
	private Context context;
	private AppsEmptyView emptyView;
	private ScrollView scrollView;
	private TextView titleView;
	private WebView descriptionView;
	private ImageView pictureView;
	private TextView priceTitleView;
	private TextView priceView;
	private TextView priceUnitView;
	/**
	 * Null until a reply or the cache yields a page; refreshView and the share button both read
	 * it.
	 */
	private PageInfors pageInfo;
	private AppsRatingView ratingView;
	/**
	 * Stays false until onCreate reads the OpenCache entry of the cache.data config; it gates both
	 * reading and saving the cache.
	 */
	protected Boolean cacheOpen = false;
	private String url;
	private String server;

	/**
	 * Keeps the parent fragment and its level through the base class.
	 */
	public Photo_Info_Tab_Level1Layout4DetailFragment(AppsRootFragment parentFragment, int parentFragmentLevel) {
		super(parentFragment, parentFragmentLevel);

	}

	/**
	 * Public no-argument constructor, which Android needs to re-create the fragment.
	 */
	public Photo_Info_Tab_Level1Layout4DetailFragment() {

	}

	// 初始化View
	public void initView(View v) {
		scrollView = (ScrollView) v.findViewById(R.id.level1_layout4_detail_scrollview);
		emptyView = (AppsEmptyView) v.findViewById(R.id.level1_layout4_detail_empty);
		titleView = (TextView) v.findViewById(R.id.level1_layout4_textview_title);
		descriptionView = (WebView) v.findViewById(R.id.level1_layout4_myshow_description);
		// The description stays hidden until refreshView has a page to show.
		descriptionView.setVisibility(View.GONE);
		pictureView = (ImageView) v.findViewById(R.id.level1_layout4_imageview);
		priceTitleView = (TextView) v.findViewById(R.id.level1_layout4_price_titile);
		priceView = (TextView) v.findViewById(R.id.level1_layout4_price);
		priceUnitView = (TextView) v.findViewById(R.id.level1_layout4_price_unit);
		ratingView = (AppsRatingView) v.findViewById(R.id.level1_layout4_rating_view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level1_layout4_detail_view, container, false);

		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);

		Bundle bundle = this.getArguments();
		// The arguments must carry the item id under "id"; with no arguments bundle is null and
		// this line throws.
		contentId = (String) bundle.get("id");

		initView(v);
		
		request = new HttpRequester(getActivity());
		Map<String, String> map = new HashMap<String, String>();
		map.put("tabContentId", contentId);
		map.put("jsoncallback", "apps123callback");
		// Built from the server set in onCreate; together with contentId it is also the cache key.
		url = new StringBuffer().append(server).append("/Apps123/tabs_getPhotoInfoTab.action").toString();
		// 调用dialog
		if (loadingDialog != null) {
			loadingDialog.show(HtmlTextUtils.getString(context, R.string.str_loading));
		}
		request.post(this, url, map);

		return v;
	}

	/**
	 * isResult separates an empty reply (true, empty-content view) from a failed request (false,
	 * no-network view) when no cached page exists.
	 */
	public void DealCacheView(boolean isResult) {
		if (cacheOpen) {
			// 打开缓存
			PageInfors pageInfo = ReadCacheDate();
			if (pageInfo != null) {
				this.pageInfo = pageInfo;
				if (this.pageInfo != null) {
					if (!TextUtils.isEmpty(this.pageInfo.getSharePic())) {
						// Starts loading the share picture before refreshView fills the rest of
						// the page.
						imageLoader.loadBitmap(context, this.pageInfo.getSharePic(), null,
								new FinishPictureCallback(this), true);
					}

					// 设置界面资源
					refreshView();
				}
			} else {
				// 没有缓存
				emptyView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				if (isResult) {
					emptyView.setEmptyContentShow();
				} else {
					// 显示网络错误界面
					emptyView.setNotNetShow();
				}
			}

		} else {
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			if (isResult) {
				emptyView.setEmptyContentShow();
			} else {
				// 显示网络错误界面
				emptyView.setNotNetShow();
			}
		}
	}

	// 读取缓存数据
	public PageInfors ReadCacheDate() {

		PageInfors pageInfo = null;
		if (cacheOpen) {
			// 打开缓存
			pageInfo = DataCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(
					context, url, contentId);
		}
		return pageInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = getActivity();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		server = AppsDataInfo.getInstance(context).getServer();
		// 设置使用缓存
		cacheOpen = (Boolean) AppsConfig.readConfig(context, "cache.data",
				"OpenCache", false, 2);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

	@Override
	public void appsShareBtClickt(Button appsShareBt) {
		if (pageInfo != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, pageInfo.getTitle());
			intent.putExtra(Intent.EXTRA_TITLE, pageInfo.getTitle());

			File sharePicFile = null;
			// The attachment is the first picture, looked up in the cached images directory by the
			// part of its address after the last slash, e.g. a/b/c.jpg gives c.jpg. It is attached
			// only if that file exists.
			if (!TextUtils.isEmpty(pageInfo.getPicture1())) {
				String savePath = LocalImageManager.getInstance().getStoragePath(context,
						new StringBuilder(context.getPackageName()).append("/cachedImages").toString());
				sharePicFile = new File(new StringBuilder(String.valueOf(savePath))
						.append("/")
						.append(pageInfo.getPicture1()
								.substring(pageInfo.getPicture1().lastIndexOf("/") + 1)).toString());
				if (sharePicFile.exists()) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharePicFile));
				}
			}

			String desc = "";
			// The price suffix is the filtered currency alone when the unit is the empty string,
			// otherwise the filtered currency, a slash and the filtered unit.
			if ("".equals(pageInfo.getUnit()))
				desc = AppsUtils.filterCurrency(pageInfo.getCurrency(), context);
			else
				desc = AppsUtils.filterCurrency(pageInfo.getCurrency(), context) + "/"
						+ HtmlTextUtils.filterUnit(pageInfo.getUnit().toString(), "");

			String description = pageInfo.getDetailDescription();
			String title = pageInfo.getTitle();
			if (!TextUtils.isEmpty(description)) {

				description = HtmlTextUtils.filterHtmlTag(description);
				description = HtmlTextUtils.filterHtmlEncoding(description);
				String projectTitle = title;
				String smsAppendText = context.getResources().getString(R.string.share_content)
						.replaceAll("(XXX)", new StringBuilder(String.valueOf('"')).append(AppsProjectInfo.getInstance(getActivity()).getAppName()).append('"').toString());

				// The budget is 140, or 110 with a picture, minus the word count of title, space
				// and appended text; the price text is not counted. E.g. with no picture and a
				// count of 40 the budget is 100, so a 150-character description keeps 94
				// characters plus six dots. Math.max keeps the cut at zero.
				int limitedNumber = 140;
				if (sharePicFile != null && sharePicFile.exists()) {
					limitedNumber = 110;
				}

				int countAdd = HtmlTextUtils.getWordCount(new StringBuilder(String.valueOf(projectTitle)).append(" ")
						.append(smsAppendText).toString());
				limitedNumber = limitedNumber - countAdd;
				String sms_body = "";
				if (description.length() > limitedNumber) {
					// Order: title, space, price, currency suffix, space, description (shortened
					// or whole), then the appended app text.
					sms_body = new StringBuilder(String.valueOf(projectTitle)).append(" ").append(pageInfo.getPrice()).append(desc)
							.append(" ").append(description.substring(0, Math.max(0, limitedNumber - 6))).append("......")
							.append(smsAppendText).toString();
				} else {
					sms_body = new StringBuilder(String.valueOf(projectTitle)).append(" ").append(pageInfo.getPrice()).append(desc)
							.append(" ").append(description).append(smsAppendText).toString();
				}
				// The same text is put under sms_body for messaging apps and under EXTRA_TEXT for
				// other share targets.
				intent.putExtra("sms_body", sms_body);
				intent.putExtra(Intent.EXTRA_TEXT, sms_body);
			}
			getActivity().startActivityForResult(Intent.createChooser(intent, pageInfo.getTitle()), 11);
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester requester, String requestString) {
		onCancelLoadingDialog();
		DealCacheView(false);
	}

	@Override
	public void httpRequestDidFinish(HttpRequester requester, String requestString, String result) {
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(result)) {
			DealCacheView(true);
		} else {
			try {
				JSONObject jsonObject = AppsUtils.subStringToJSONObject(result);

				// 缓存数据
				if (cacheOpen) {
					// The raw reply is saved as soon as subStringToJSONObject returns without
					// throwing, even if it returned null.
					DataCacheManager.defaultManager().saveAndClear(context,
							url, contentId,
							result, 1);
				}
				if (jsonObject != null) {
					pageInfo = PageInfors.createFromJSON(jsonObject);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// When parsing threw or gave no object, pageInfo keeps any earlier value, so on a
			// first load it is null and the empty-content view is shown.
			if (pageInfo != null) {
				if (!TextUtils.isEmpty(pageInfo.getPicture1())) {
					imageLoader.loadBitmap(context, pageInfo.getPicture1(), null,
							new FinishPictureCallback(this), true);
				}

				// 设置界面资源
				refreshView();
			} else {
				scrollView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setEmptyContentShow();
			}
		}
	}

	public void refreshView() {
		titleView.setText(pageInfo.getTitle());
		// An empty description leaves the WebView without new content, though it is still made
		// visible at the end.
		if (!TextUtils.isEmpty(pageInfo.getDetailDescription()))
			descriptionView.loadDataWithBaseURL("", pageInfo.getDetailDescription(), "text/html", "UTF-8", "");
		try {
			// Passes the first character of the rating string; an empty or null string throws, the
			// exception is swallowed and the rating is left as it was.
			ratingView.setRating(pageInfo.getRating1().charAt(0));
		} catch (Exception e) {
		}
		priceView.setText(pageInfo.getPrice());
		try {
			// The unit label is the filtered currency, with a slash and the filtered unit added
			// when the unit is non-empty; any exception from these calls leaves the label
			// unchanged.
			if (TextUtils.isEmpty(pageInfo.getUnit()))
				priceUnitView.setText(AppsUtils.filterCurrency(pageInfo.getCurrency(), context));
			else
				priceUnitView.setText(AppsUtils.filterCurrency(pageInfo.getCurrency(), context) + "/"
						+ HtmlTextUtils.filterUnit(pageInfo.getUnit().toString(), ""));
		} catch (Exception e) {

		}
		if (!TextUtils.isEmpty(pageInfo.getPicture1())) {
			// The tag 0 and the position argument 0 are given to the loader together with the
			// view.
			pictureView.setTag(0);
			imageLoader.synImage(getActivity(), pageInfo.getPicture1(), 0, pictureView, true, new FinishPictureCallback(this));
		} else {
			// With no picture the image view is removed from the layout.
			pictureView.setVisibility(View.GONE);
		}

		descriptionView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
