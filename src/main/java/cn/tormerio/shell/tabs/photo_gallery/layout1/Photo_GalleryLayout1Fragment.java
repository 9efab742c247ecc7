/*
 * Shows a swipeable photo gallery for one tab: it fetches a picture list from the server, builds
 * one image view per entry, and shows the current photo's title, description and "n / total" index
 * beside the pager. onResume either rebuilds the views from the photos it already holds or calls
 * indata, whose reply arrives in httpRequestDidFinish or httpRequestDidFail. With caching on, a
 * parsed reply is saved, and an empty or failed reply falls back to DealCacheView. SelectPostion
 * is shared by page changes, taps and the share button, so the same photo is shown, zoomed and
 * shared.
 */
package cn.tormerio.shell.tabs.photo_gallery.layout1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.AppsShowImageViewListener;
import cn.tormerio.base.AppsShowPageAdapter;
import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.AppsPhotoInfors;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * The fragment acts as its own listener for pager changes, the share button, HTTP results,
 * cancelling the loading dialog and taps on images.
 */
public class Photo_GalleryLayout1Fragment extends AppsRootFragment implements OnPageChangeListener, OnClickListener, HttpRequestListener,
		CancelLoadingListener, AppsShowImageViewListener {

	private HashMap<String, Object> lmap;
	private ViewPager viewPager; // 滑动ViewPager
	private TextView textViewTitle;
	private TextView mDescView;
	private View rootView;
	private AppsShowPageAdapter mAppsPageAdapter;
	/**
	 * Holds one view per entry of photoInfos, in the same order; the adapter is given this same
	 * list, so adding to it and calling setCount changes what the pager shows.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;
	private ArrayList<AppsPhotoInfors> photoInfos;
	/**
	 * Index of the current photo, set by onPageSelected and didClick; RefreshView reapplies it so
	 * the pager returns to the same page.
	 */
	private int SelectPostion = 0;
	private TextView indexTextView;// 页数
	private AppsEmptyView mAppsEmptyView;
	private LinearLayout mContentLinearLayout;
	private Context mContext;
	private LoadingDialog loadingDialog;
	private HttpRequester request;
	private String ServerUrL;
	private View topLayout;
	private Button shareButton;
	/**
	 * Read from config in onCreate, defaulting to false when no value is set.
	 */
	protected Boolean mOpenCache = false; // 是否开启缓存数据
	/**
	 * Full request URL, also used as the cache key; only indata sets it, so ReadCacheDate depends
	 * on indata having run first.
	 */
	private String mUrl;

	public Photo_GalleryLayout1Fragment() {
		lmap = new HashMap<String, Object>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate must run before onCreateView, because the adapter and the loading dialog both
		// use this context.
		mContext = this.getActivity();
		photoInfos = new ArrayList<AppsPhotoInfors>();
		mOpenCache = (Boolean) AppsConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog, Photo_GalleryLayout1Fragment.this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout1, container, false);
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageAdapter = new AppsShowPageAdapter(mContext, AppsImageViewList);
		mAppsPageAdapter.setAppsShowImageViewListener(this);
		initView(rootView);
		viewPager.setAdapter(mAppsPageAdapter); // 设置适配器
		viewPager.setOnPageChangeListener(this);
		return rootView;
	}

	public void initView(View view) {

		topLayout = view.findViewById(R.id.topLayout);
		viewPager = (ViewPager) view.findViewById(R.id.photo_view_pager);
		textViewTitle = (TextView) view.findViewById(R.id.textView_title);
		indexTextView = (TextView) view.findViewById(R.id.indexTextView);
		mDescView = (TextView) view.findViewById(R.id.webview_desc);
		shareButton = (Button) view.findViewById(R.id.shareButton);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.photo_gallery_layout1_emptyview_base);
		mContentLinearLayout = (LinearLayout) view.findViewById(R.id.photo_gallery_layout1_content);
		// The pager and the top layout get the same height, fitted to the screen width by a fixed
		// factor, so the overlay lines up with the images.
		int imgh = HtmlTextUtils.fitScreenWidth(getActivity(), 1.3913044f);
		viewPager.getLayoutParams().height = imgh;
		topLayout.getLayoutParams().height = imgh;
		// If the asset bitmap cannot be loaded, the button keeps the background from its layout.
		Bitmap bitmap = LocalImageManager.getInstance().getBitmap(getActivity(), "assets/projectinfo/www/css/btn-index-share.png");
		if (bitmap != null)
			shareButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
		shareButton.setOnClickListener(this);
	}

	public void initShowContent(int SelectItemPosition) {
		// Leaves the labels unchanged for an empty list or an out-of-range index; index 2 of 5
		// photos shows "3 / 5".
		if (photoInfos != null && photoInfos.size() > 0) {
			if (SelectItemPosition < photoInfos.size()) {
				textViewTitle.setText(photoInfos.get(SelectItemPosition).getTitle());
				mDescView.setText(photoInfos.get(SelectItemPosition).getBriefDescription());
				indexTextView.setText(new StringBuilder().append(SelectItemPosition + 1).append(" / ").append(photoInfos.size()).toString());
			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		initShowContent(position);
		SelectPostion = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void didClick(View view, int position) {
		SelectPostion = position;
		// Opens the zoom view for the tapped photo, passing its picture URL and the tab title in
		// the arguments.
		Photo_GalleryLayout1_Detail_Zoom_Fragment albumsDetailFragment = new Photo_GalleryLayout1_Detail_Zoom_Fragment(this, 0);
		Bundle bundle = new Bundle();
		albumsDetailFragment.setArguments(bundle);
		bundle.putString("url", photoInfos.get(position).getmPhotoGalleryDetailVO().getPictureURL());
		bundle.putString("showTitle", fragmentInfo.getTitle());
		this.pushNext(albumsDetailFragment, true);
	}

	public void indata() {
		// Creates the requester on first use and reuses it on later calls.
		if (request == null)
			request = new HttpRequester(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		StringBuffer sb = new StringBuffer();
		mUrl = sb.append(ServerUrL).append("/Apps123/tabs_getTheFirstPicture.action").toString();
		if (loadingDialog != null)
			loadingDialog.show(HtmlTextUtils.getString(mContext, R.string.str_loading));
		// The reply comes back through httpRequestDidFinish on success or httpRequestDidFail on
		// error; both close the dialog.
		request.post(Photo_GalleryLayout1Fragment.this, mUrl, params);
	}

	/**
	 * Returns null when caching is off; otherwise reads entries stored under mUrl and the tab id.
	 */
	public ArrayList<AppsPhotoInfors> ReadCacheDate() {
		// 是否开启缓存
		if (mOpenCache) {
			return DataCacheManager.defaultManager().ReadPhotoGalleryCache(mContext, mUrl, fragmentInfo.getCustomizeTabId());
		}
		return null;
	}

	public void RefreshView() {
		// Empties the pages and notifies the adapter before rebuilding, so the pager drops the old
		// views first.
		AppsImageViewList.clear();
		mAppsPageAdapter.notifyDataSetChanged();
		for (int i = 0; i < photoInfos.size(); i++) {
			AppsImageView imageview = new AppsImageView(mContext);
			// Entries with no detail or an empty URL still get a blank view, so view indices keep
			// matching photoInfos.
			if(photoInfos.get(i).getmPhotoGalleryDetailVO()!=null&&!TextUtils.isEmpty(photoInfos.get(i).getmPhotoGalleryDetailVO().getPictureURL()))
				imageview.startLoadImage(photoInfos.get(i).getmPhotoGalleryDetailVO().getPictureURL());
			AppsImageViewList.add(imageview);
		}
		if (AppsImageViewList.size() > 0) {
			mAppsPageAdapter.setCount(AppsImageViewList);
			initShowContent(SelectPostion);
			viewPager.setCurrentItem(SelectPostion);
		}
	}

	/**
	 * isempty picks the message shown when nothing can be displayed: true gives the empty-content
	 * view (server returned nothing), false gives the no-network view (request failed).
	 */
	public void DealCacheView(boolean isempty) {
		// The list is cleared even when caching is off, so the gallery then ends up in the empty
		// state.
		photoInfos.clear();
		if (mOpenCache) {
			ArrayList<AppsPhotoInfors> temp = ReadCacheDate();
			if (temp != null && temp.size() > 0) {
				photoInfos.addAll(temp);
			}
		}
		for (int i = 0; i < photoInfos.size(); i++) {
			AppsImageView imageview = new AppsImageView(mContext);
			if(photoInfos.get(i).getmPhotoGalleryDetailVO()!=null&&!TextUtils.isEmpty(photoInfos.get(i).getmPhotoGalleryDetailVO().getPictureURL()))
				imageview.startLoadImage(photoInfos.get(i).getmPhotoGalleryDetailVO().getPictureURL());
			AppsImageViewList.add(imageview);
		}
		if (AppsImageViewList.size() > 0) {
			mAppsPageAdapter.setCount(AppsImageViewList);
			initShowContent(0);
		} else {
			mContentLinearLayout.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (isempty) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
	}
	
	/*
	 * 处理收到的数据
	 */
	@Override
	public void httpRequestDidFinish(HttpRequester request, String url, String result) {
		// Closes the loading dialog before the result is handled.
		onCancelLoadingDialog();
		// With caching off, an empty reply changes nothing and the current views stay as they are.
		if(TextUtils.isEmpty(result)){
			if (mOpenCache) {
				DealCacheView(true);
			}
		}else{
			if (result != null) {
				JSONArray informationArray;
				try {
					// If parsing throws, photoInfos keeps its earlier contents, because the
					// assignment below is never reached.
					informationArray = AppsUtils.subStringToJSONArray(result);
					if (informationArray != null) {
						if (mOpenCache) {
							// The raw reply is cached only when it parsed into an array, keyed by
							// mUrl and the tab id.
							DataCacheManager.defaultManager().saveAndClear(mContext, mUrl, fragmentInfo.getCustomizeTabId(), result, 1);
						}
					}
					photoInfos = AppsPhotoInfors.createListFromJSONArray(informationArray);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 装入AppsImageViewList
			for (int i = 0; i < photoInfos.size(); i++) {
				AppsImageView imageview = new AppsImageView(mContext);
				if(photoInfos.get(i).getmPhotoGalleryDetailVO()!=null&&!TextUtils.isEmpty(photoInfos.get(i).getmPhotoGalleryDetailVO().getPictureURL()))
					imageview.startLoadImage(photoInfos.get(i).getmPhotoGalleryDetailVO().getPictureURL());
				AppsImageViewList.add(imageview);
			}
			// On success the content is shown and the labels describe the first photo.
			if (AppsImageViewList.size() > 0) {
				mAppsEmptyView.setVisibility(View.GONE);
				mContentLinearLayout.setVisibility(View.VISIBLE);
				mAppsPageAdapter.setCount(AppsImageViewList);
				initShowContent(0);
			} else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Only the share button is handled; other clicks are ignored.
		if (v == shareButton) {
			// The index check keeps a stale SelectPostion from reading past the end of the list.
			if (photoInfos.size() > 0 && SelectPostion < photoInfos.size()) {
				AppsPhotoInfors dataInfo = photoInfos.get(SelectPostion);
				String url = "";
				if (dataInfo.getmPhotoGalleryDetailVO() != null)
					url = dataInfo.getmPhotoGalleryDetailVO().getPictureURL();
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, dataInfo.getTitle());
				shareIntent.putExtra(Intent.EXTRA_TITLE, dataInfo.getTitle());
				File f = null;
				if (!TextUtils.isEmpty(url)) {
					// The image is looked for in the local image cache under the URL's last path
					// segment, so ".../a/b.jpg" maps to ".../cachedImages/b.jpg"; it is attached
					// only if that file exists.
					String imagePathName = LocalImageManager.getInstance().getStoragePath(mContext, mContext.getPackageName() + "/cachedImages");
					f = new File(imagePathName + "/" + url.substring(url.lastIndexOf("/") + 1));
					if (f != null && f.exists()) {
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
					}
				}
				String briefDetail = dataInfo.getBriefDescription();
				if (!TextUtils.isEmpty(briefDetail)) {
					// The text budget is 140 words, or 110 when an image is attached, minus the
					// word count of the title plus the app-name suffix. For example, a title and
					// suffix of 20 words with an image leaves 90, and a longer description is cut
					// with splitString(…, 90*2-16=164).
					int maxLen = 140;
					if (f != null && f.exists()) {
						maxLen = 110;
					}
					String tittle = dataInfo.getTitle();
					String muti1 = mContext.getResources().getString(R.string.photo_gallery_title_extra_before);
					String muti2 = AppsProjectInfo.getInstance(getActivity()).getAppName();
					String muti3 = mContext.getResources().getString(R.string.photo_gallery_title_extra_end);
					String muti = new StringBuilder().append(muti1).append(muti2).append(muti3).toString();
					// Tags and HTML entities are removed before counting, so markup does not use
					// up the budget.
					briefDetail = HtmlTextUtils.filterHtmlTag(briefDetail);
					briefDetail = HtmlTextUtils.filterHtmlEncoding(briefDetail);
					int titlepower = HtmlTextUtils.getWordCount(new StringBuilder().append(tittle).append(muti).toString());
					maxLen = maxLen - titlepower;
					int realLen = HtmlTextUtils.getWordCount(briefDetail);
					if (realLen > maxLen)
						briefDetail = HtmlTextUtils.splitString(briefDetail, maxLen * 2 - 16);
					// The body is title, a space, the description, "......" and the suffix; it
					// goes in both sms_body and EXTRA_TEXT, and is added only when a description
					// exists.
					String smsBody = new StringBuilder().append(tittle).append(" ").append(briefDetail).append("......").append(muti).toString();
					shareIntent.putExtra("sms_body", smsBody);
					shareIntent.putExtra(Intent.EXTRA_TEXT, smsBody);
				}
				// The chooser is started from the activity with request code 11.
				getActivity().startActivityForResult(Intent.createChooser(shareIntent, dataInfo.getTitle()), 11);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to this fragment, for example from the zoom view, rebuilds the pages from the
		// list already held instead of fetching again.
		if (photoInfos != null && photoInfos.size() > 0) {
			RefreshView();
		} else {
			indata();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void httpRequestDidFail(HttpRequester request, String url) {
		onCancelLoadingDialog();
		// With caching on, the cached list is shown, or the no-network view if the cache is empty;
		// with caching off, the content is hidden and the no-network view is shown.
		if (mOpenCache) {
			DealCacheView(false);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mContentLinearLayout.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}
	}
}
