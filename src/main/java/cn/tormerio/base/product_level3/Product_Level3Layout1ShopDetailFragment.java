/*
 * Shows the details of one shop branch and lets the user collect it locally, share it, or open
 * related screens. The first onResume, or one after a comments broadcast, posts the tab content id
 * to the server. The JSON reply is parsed into the shop bean, which populateViews then copies into
 * the bound views. The shop bean is null until a reply parses, and most actions check it first.
 * Collecting inserts or deletes a ProductShopObject row through the ORMLite DAO, matched on tab
 * id, record id and member id.
 */
package cn.tormerio.base.product_level3;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.ProductShopObject;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.AsyncImageLoader2;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.ImageLoaderUtils;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsExpansListView;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.ShareDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.base.vo.GroupShopListBean;
import cn.tormerio.base.vo.nh.CompanyInfors;
import cn.tormerio.shell.tabs.lbs_coupon.layout1.DistanceUtils;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click handler, as the HTTP callback target and as the cancel listener of its
 * loading dialog. onCreate must run before onCreateView, because it captures the activity, which
 * view setup and the DAO helper need.
 */
public class Product_Level3Layout1ShopDetailFragment extends
		AppsNormalFragment implements View.OnClickListener, HttpRequestListener,
		CancelLoadingListener {
	/**
	 * Created lazily on the first initData call and reused for every later request.
	 */
	private HttpRequester httpRequest;
	private String serverUrl, memberId;
	private ImageView shopImage, collectIcon;
	private TextView shopNameText, commentNumText, commentatorText;
	private TextView commentContentText, shopInfoText, commentPriceText;
	private TextView imageNumText, priceText, buyCountText, carText;
	private TextView carTitleText, addressText, phoneText, distanceText;
	private LinearLayout shareLayout, groupListLayout, addressLayout;
	private LinearLayout phoneLayout, commentsLayout, bottomLayout;
	private RelativeLayout commentLayout, shopInfoLayout;
	private LinearLayout collectLayout;
	private AppsRatingView ratingView, commentRatingView;
	private AppsExpansListView groupListView;
	private AppsEmptyView emptyView;
	private ScrollView scrollView;
	/**
	 * Captured once in onCreate; nearly every method uses it for resources, config reads and
	 * navigation.
	 */
	FragmentActivity activity;
	/**
	 * Null until httpRequestDidFinish parses a reply; populateViews assumes it is set.
	 */
	GroupShopBean shop;
	/**
	 * Taken from the "Id" argument, or an empty string when the argument or key is missing; it is
	 * sent as tabContentId.
	 */
	private String tabContentId;
	private ShopGroupListAdapter groupAdapter;
	private LoadingDialog loadingDialog;
	private String userLatitude, userLongitude;
	/**
	 * Shared with groupAdapter by reference and cleared each time the view is created.
	 */
	private List<GroupShopListBean> groupItems;
	/**
	 * Registered on the activity in onCreate and unregistered in onDestroy.
	 */
	private MyBroadcastReceiver receiver;
	/**
	 * Stays null if getProductShop throws; the collect methods use it without a null check.
	 */
	private Dao<ProductShopObject, Integer> productShopDao = null;
	DatabaseHelper databaseHelper;

	/**
	 * Listens for a single action and only raises a flag, so no network work runs while the
	 * fragment may be in the background.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String broadcastMessage = intent.getAction();

			// The flag is read and cleared in onResume, which then refetches the shop instead of
			// repainting the cached one.
			if (broadcastMessage.equals("Product_Level3Layout1ShopCommentsFragment")) {
				needsRefresh = true;
			}
		}
	};

	boolean needsRefresh = false;
	/**
	 * Set from the branch name and address, joined by a newline, just before the share dialog
	 * opens.
	 */
	private String shareText;

	// 初始化数据
	private void populateViews() {

		// Called from onResume and from a successful reply. It needs the views bound by
		// onCreateView and a non-null shop.
		if (!TextUtils.isEmpty(shop.getThumbnail()))
			ImageLoaderUtils.imageload(activity, shopImage, shop.getThumbnail());
		else
			shopImage
					.setBackgroundResource(R.drawable.icon_defult);
		shopNameText.setText(shop.getBranchName());
		// Only the first character of the trimmed rating is passed, so "4.5" gives '4'; an empty
		// rating shows '5'.
		if (!TextUtils.isEmpty(shop.getRating()))
			ratingView.setRating(shop.getRating().trim().charAt(0));
		else
			ratingView.setRating('5');

		// Type "1" shows a per-person price with one decimal, so "12.34" becomes "￥12.3/人". If the
		// discount does not parse, the raw text is shown. Any other type shows the discount
		// followed by "折". An empty type leaves priceText as it was.
		if (!TextUtils.isEmpty(shop.getDiscountType()))
			if (shop.getDiscountType().trim().equalsIgnoreCase("1")) {
				try {
					priceText.setText("￥"
							+ String.format("%.1f",
									Double.parseDouble(shop.getDiscount()))
							+ "/人");
				} catch (NumberFormatException e) {
					priceText.setText("￥" + shop.getDiscount() + "/人");
					e.printStackTrace();
				}
			} else {
				priceText.setText(shop.getDiscount() + "折");
			}

		try {
			// The buy count shown is read times plus 500, so "37" becomes "537". Non-numeric text
			// is shown unchanged.
			buyCountText.setText(Integer.parseInt(shop.getReadTimes()) + 500
					+ "");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			buyCountText.setText(shop.getReadTimes());
		}

		// Distance is computed only when both user and shop coordinates are present; otherwise
		// distanceText keeps its earlier text.
		if (!TextUtils.isEmpty(userLatitude)
				&& !TextUtils.isEmpty(userLongitude)
				&& !TextUtils.isEmpty(shop.getLatitude())
				&& !TextUtils.isEmpty(shop.getLongitude())) {
			int distance = (int) DistanceUtils.getDistance(
					Double.parseDouble(userLatitude),
					Double.parseDouble(userLongitude),
					Double.parseDouble(shop.getLatitude()),
					Double.parseDouble(shop.getLongitude()));
			// For example, 2345 m shows "2.3km". 456 m shows "450m", because 456 / 10 is integer
			// division giving 45, times 10. 80 m shows "<100m".
			if (distance >= 1000) {
				double kmDistance = distance / 1000.0;

				distanceText.setText(String.format("%.1f", kmDistance) + "km");
			} else {
				if (distance < 100)
					distanceText.setText("<" + 100 + "m");
				else {
					distanceText.setText((int) Math.floor(distance / 10) * 10
							+ "m");
				}

			}
		}
		addressText.setText(shop.getAddress());
		phoneText.setText(shop.getTel());

		// The group list is shown only for a non-empty product list; the adapter takes the list
		// before it is attached.
		if (shop.getProductVOList() != null
				&& shop.getProductVOList().size() > 0) {
			groupListLayout.setVisibility(View.VISIBLE);
			groupAdapter.setCount(shop.getProductVOList());
			groupListView.setAdapter(groupAdapter);
		} else {
			groupListLayout.setVisibility(View.GONE);
		}

		// The comment block uses the same one-decimal price format as the main price, with the raw
		// text as fallback.
		if (shop != null && shop.getCommentVO() != null) {
			commentLayout.setVisibility(View.VISIBLE);
			commentNumText.setText("(" + shop.getCommentVO().getCommentNum()
					+ ")");
			commentContentText.setText(shop.getCommentVO().getComment());
			commentatorText.setText(shop.getCommentVO().getCommentator());
			try {
				commentPriceText.setText("￥"
						+ String
								.format("%.1f", Double.parseDouble(shop
										.getCommentVO().getCapitaConsumption()))
						+ "/人");
			} catch (NumberFormatException e) {
				commentPriceText.setText("￥"
						+ shop.getCommentVO().getCapitaConsumption() + "/人");
				e.printStackTrace();
			}
		} else {
			commentLayout.setVisibility(View.GONE);
		}

		shopInfoLayout.setVisibility(View.GONE);
		// The description is decoded from HTML entities first and then stripped of tags before
		// display.
		if (!TextUtils.isEmpty(shop.getShortDescription())) {
			shopInfoLayout.setVisibility(View.VISIBLE);
			shopInfoText.setText(HtmlTextUtils.filterHtmlTag(HtmlTextUtils
					.filterHtmlEncoding(shop.getShortDescription())));

		} else {
			shopInfoLayout.setVisibility(View.GONE);
		}

		if (shop.getCommentVO() != null
				&& !TextUtils.isEmpty(shop.getCommentVO().getRating())) {
			// As with the shop rating, only the first character is used, e.g. "3" from "3.0".
			commentRatingView.setRating(shop.getCommentVO().getRating().trim()
					.charAt(0));
		}

		// With no images, the count is hidden and the thumbnail is disabled, so its click can no
		// longer open the image list.
		if (shop.getImageList() != null && shop.getImageList().size() > 0) {
			imageNumText.setText(shop.getImageList().size() + "");
		} else {
			imageNumText.setText("0");
			imageNumText.setVisibility(View.GONE);
			shopImage.setEnabled(false);
		}
	}

	/**
	 * Reads the login and cached-location config once and registers the refresh receiver. That
	 * receiver lives until onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		loadingDialog = new LoadingDialog(getActivity(),
				R.style.LoadingDialog, this);
		serverUrl = AppsDataInfo.getInstance(activity).getServer();
		groupItems = new ArrayList<GroupShopListBean>();
		// Both getArguments() and the "Id" key are checked, so a missing bundle gives "" rather
		// than a crash.
		tabContentId = getArguments() != null
				&& getArguments().getString("Id") != null ? getArguments()
				.getString("Id") : "";
		// Null when no member is logged in; the collect click reads it again after login.
		memberId = (String) AppsConfig.readConfig(activity, "loginFile",
				"memberId", null, 5);
		// Cached user coordinates default to "", which turns off the distance display in
		// populateViews.
		userLatitude = (String) AppsConfig.readConfig(activity, "cache.data",
				"UserLocationLatitude", "", 5);
		userLongitude = (String) AppsConfig.readConfig(activity, "cache.data",
				"UserLocationLongitude", "", 5);
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("Product_Level3Layout1ShopCommentsFragment");
		receiver = new MyBroadcastReceiver();
		activity.registerReceiver(receiver, itFilter);
	}

	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root layout params are not resolved
		// against the container.
		View view = inflater.inflate(
				R.layout.fragment_base_product_level3_layout1_shop_detail,
				null);
		// A new helper is created on each view creation. A failure only logs the error and leaves
		// the DAO null.
		databaseHelper = new DatabaseHelper(activity);
		try {
			productShopDao = databaseHelper.getProductShop();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list is cleared before the adapter is built around it, so a recreated view never
		// shows rows left from the last one.
		groupItems.clear();
		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		emptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		shopImage = (ImageView) view.findViewById(R.id.shop_detail_img_icon);
		shopNameText = (TextView) view.findViewById(R.id.shop_detail_tv_name);

		commentsLayout = (LinearLayout) view.findViewById(R.id.comments);
		groupListLayout = (LinearLayout) view
				.findViewById(R.id.shop_detail_liner_buy_group_list);
		ratingView = (AppsRatingView) view
				.findViewById(R.id.shop_detail_linear_group_star);
		priceText = (TextView) view.findViewById(R.id.shop_detail_tv_price);
		buyCountText = (TextView) view
				.findViewById(R.id.shop_detail_tv_buy_count);
		distanceText = (TextView) view
				.findViewById(R.id.shop_detail_tv_buy_distance);
		addressText = (TextView) view
				.findViewById(R.id.shop_detail_tv_buy_address);
		phoneText = (TextView) view.findViewById(R.id.shop_detail_tv_buy_phone);
		carText = (TextView) view.findViewById(R.id.shop_detail_group_tv_car);
		carTitleText = (TextView) view
				.findViewById(R.id.shop_detail_group_tv_car_title);
		commentNumText = (TextView) view
				.findViewById(R.id.shop_detail_group_tv_comment_number);
		commentatorText = (TextView) view
				.findViewById(R.id.shop_detail_group_tv_comment_member_name);
		commentRatingView = (AppsRatingView) view
				.findViewById(R.id.shop_detail_group_liner_comment_star);
		commentPriceText = (TextView) view
				.findViewById(R.id.shop_detail_group_tv_comment_price);
		commentContentText = (TextView) view
				.findViewById(R.id.shop_detail_group_tv_comment_content);
		shopInfoText = (TextView) view
				.findViewById(R.id.shop_detail_group_tv_comment_shop_info);
		imageNumText = (TextView) view
				.findViewById(R.id.shop_detail_tv_img_num);
		shareLayout = (LinearLayout) view.findViewById(R.id.liner_share);
		addressLayout = (LinearLayout) view
				.findViewById(R.id.shop_detail_liner_buy_address);
		phoneLayout = (LinearLayout) view
				.findViewById(R.id.shop_detail_liner_buy_phone);
		shopInfoLayout = (RelativeLayout) view
				.findViewById(R.id.shop_detail_group_Liner_comment_shop_info);
		bottomLayout = (LinearLayout) view.findViewById(R.id.liner_bottom);
		collectLayout = (LinearLayout) view.findViewById(R.id.liner_colect);
		commentLayout = (RelativeLayout) view
				.findViewById(R.id.relative_comment);

		groupListView = (AppsExpansListView) view
				.findViewById(R.id.shop_detail_group_list);
		groupAdapter = new ShopGroupListAdapter(groupItems, activity);
		// Load-more paging is off; the product list arrives whole with the shop reply.
		groupListView.setPullLoadEnable(false);
		collectIcon = (ImageView) view.findViewById(R.id.imageStar);

		// All nine clickable areas are routed to onClick, which switches on the view id.
		collectLayout.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		shopImage.setOnClickListener(this);
		shopInfoLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		commentsLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

		return view;
	}

	/**
	 * With no shop yet, this fetches it. After a comments broadcast, it refetches and clears the
	 * flag. Otherwise it repaints from the cached shop. The collect icon is then read from the
	 * database, which reports "not collected" while the shop is still null.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setTitle(activity.getResources().getString(
				R.string.shop_detail___));
		if (shop != null) {
			if (needsRefresh) {
				initData();
				needsRefresh = false;
			} else {
				populateViews();
			}
		} else {

			initData();
		}

		if (iSexistInCollectTab(memberId)) {
			collectIcon.setBackgroundResource(R.drawable.icon_collect_b);
		} else {
			collectIcon
					.setBackgroundResource(R.drawable.group_detail_celoct);
		}
	}

	// 从下一页返回时同 onResume: 点评后刷新
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden)
			onResume();
	}

	/**
	 * Shows the loading dialog and posts the request. The reply arrives in httpRequestDidFinish or
	 * httpRequestDidFail, and both dismiss the dialog.
	 */
	public void initData() {

		if (httpRequest == null)
			httpRequest = new HttpRequester(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		// A callback name goes with the request, and the reply is passed through
		// AppsUtils.subStringToJSONObject before it is parsed.
		params.put("jsoncallback", "apps123callback");
		params.put("tabContentId", tabContentId);
		params.put("showComment", "1");
		StringBuffer url = new StringBuffer().append(serverUrl).append(
				"/Apps123/tabs_getSingleBranchInfo.action");
		if (loadingDialog != null)
			loadingDialog.show(HtmlTextUtils.getString(activity,
					R.string.str_loading));
		// The request URL is the configured server address plus the single-branch action path.
		httpRequest.post(this, url.toString(), params);

	}

	/**
	 * Also called by LoadingDialog, which got this fragment as its listener in onCreate, and by
	 * both HTTP callbacks.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * Looks only in the local image cache and never downloads. The cache file name is the part of
	 * pic1 after its last "/", so ".../img/a.jpg" maps to "<cache>/a.jpg". Returns null when there
	 * is no pic1 or the file is absent.
	 */
	public String getSharePicLocalPath() {
		if (shop != null && !TextUtils.isEmpty(shop.getPic1())) {
			LocalImageManager lManager = LocalImageManager.getInstance();
			String location = lManager.getStoragePath(activity, activity
					.getPackageName()
					+ "/cachedImages");

			File cacheImageFile = new File(location
					+ "/"
					+ shop.getPic1().substring(
							shop.getPic1().lastIndexOf("/") + 1));

			if (cacheImageFile.exists()) {
				return cacheImageFile.getPath();
			}

		}
		return null;
	}

	/**
	 * Uses the same cache lookup as getSharePicLocalPath, but decodes the cached file into a
	 * Bitmap. Returns null when it is not cached.
	 */
	public Bitmap getSharePic() {
		if (shop != null && !TextUtils.isEmpty(shop.getPic1())) {
			LocalImageManager lManager = LocalImageManager.getInstance();
			String location = lManager.getStoragePath(activity, activity
					.getPackageName()
					+ "/cachedImages");

			File cacheImageFile = new File(location
					+ "/"
					+ shop.getPic1().substring(
							shop.getPic1().lastIndexOf("/") + 1));

			if (cacheImageFile.exists()) {
				return AsyncImageLoader2.loadBitmapFromUrl(cacheImageFile
						.getPath());
			}

		}
		return null;
	}

	/**
	 * Builds share text within a word budget. The budget starts at 135 and drops by 30 when a
	 * cached image exists, then by the words in the branch name plus the suffix. For example, with
	 * an image and a 25-word name plus suffix, it leaves 80. Longer content is cut with
	 * splitString(content, 160).
	 */
	public String getShareDesContent() {
		String contentDescription = "";
		if (shop != null) {
			String shopContent = shop.getShortDescription();
			String branchName = shop.getBranchName();
			if (!TextUtils.isEmpty(shopContent)) {
				// Here tags are stripped before entities are decoded, the reverse of the order
				// used for display in populateViews.
				shopContent = HtmlTextUtils.filterHtmlEncoding(HtmlTextUtils
						.filterHtmlTag(shopContent));
			}
			branchName = shop.getBranchName();

			// replaceAll treats "(XXX)" as a regex whose group matches the literal XXX. Each match
			// becomes the app name in double quotes, and "!" is appended.
			String extraDes = activity.getResources().getString(
					R.string.share_extra).replaceAll("(XXX)", "\""
					+ AppsProjectInfo.getInstance(getActivity()).getAppName()
							.toString() + "\"") + "!";
			int maxWords = 135;
			File file = null;
			if (!TextUtils.isEmpty(shop.getPic1())) {
				String location = LocalImageManager.getInstance()
						.getStoragePath(activity,
								activity.getPackageName() + "/cachedImages");
				String filePath = location
						+ "/"
						+ shop.getPic1().substring(
								shop.getPic1().lastIndexOf("/") + 1);
				file = new File(filePath);
			}
			if (file != null && file.exists()) {
				maxWords = maxWords - 30;
			}
			maxWords -= HtmlTextUtils.getWordCount(branchName + extraDes);
			if (!TextUtils.isEmpty(shopContent)
					&& HtmlTextUtils.getWordCount(shopContent) > maxWords) {
				shopContent = HtmlTextUtils
						.splitString(shopContent, maxWords * 2);
			}

			// The result is the name, a space, the possibly cut content, "......" and the suffix.
			contentDescription = branchName + " " + shopContent + "......"
					+ extraDes;

		}
		return contentDescription;
	}

	/**
	 * The dialog is shown before its item listener is set. The listener gets this fragment, so it
	 * can call the share getters above, and the dialog, so it can close it.
	 */
	public void appsShareBtClickt() {

		if (shop != null) {

			final ShareDialog dialog = new ShareDialog(activity);
			dialog.setCancelable(true);
			dialog.show();
			dialog.setDialogShareItemsBtClickinterfaceListen(new ShopDetailShareDialogListener(Product_Level3Layout1ShopDetailFragment.this,
					dialog));

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.shop_detail_img_icon:
			if (shop != null) {
				Product_Level3Layout1ShopDetaiImgListFragment product_Level3Layout1ShopDetaiImgListFragment = new Product_Level3Layout1ShopDetaiImgListFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putString("branchInfoId", shop.getId());
				product_Level3Layout1ShopDetaiImgListFragment
						.setArguments(bundle2);
				navigationFragment.pushNext(
						product_Level3Layout1ShopDetaiImgListFragment, true);
			}
			break;
		case R.id.shop_detail_liner_buy_address:
			if (shop != null) {
				Product_Level3Layout1ShopDetailMapFragment mapFragment = new Product_Level3Layout1ShopDetailMapFragment();
				Bundle bundle = new Bundle();
				CompanyInfors companyInfors = new CompanyInfors();
				// Only the shop latitude is checked. When it is empty, the map gets the user's
				// cached location instead, with the shop address still attached.
				if (!TextUtils.isEmpty(shop.getLatitude())) {
					companyInfors.setLatitude(shop.getLatitude());
					companyInfors.setLongitude(shop.getLongitude());
				} else {
					companyInfors.setLatitude(userLatitude);
					companyInfors.setLongitude(userLongitude);
				}
				companyInfors.setAddress(shop.getAddress());
				bundle.putSerializable("companyInfors", companyInfors);
				mapFragment.setArguments(bundle);
				navigationFragment.pushNext(mapFragment, true);
			}
			break;
		case R.id.shop_detail_liner_buy_phone:
			if (shop != null)
				HtmlTextUtils.sendTel(activity, shop.getTel());
			break;
		case R.id.relative_comment:
			if (shop != null) {
				Product_level3Layout1ShopWebCommentsFragment aProduct_level3Layout1ShopWebCommentsFragment = new Product_level3Layout1ShopWebCommentsFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putString("name", shop.getBranchName());
				bundle1.putString("branchInfoId", shop.getId());
				// The comment count goes under the key "commnet", as spelled; the receiving
				// fragment must read the same key.
				if (shop != null && shop.getCommentVO() != null) {
					bundle1.putString("commnet", shop.getCommentVO()
							.getCommentNum());
				}
				aProduct_level3Layout1ShopWebCommentsFragment
						.setArguments(bundle1);
				navigationFragment.pushNext(
						aProduct_level3Layout1ShopWebCommentsFragment, true);
			}
			break;
		case R.id.shop_detail_group_Liner_comment_shop_info:
			if (shop != null) {
				Product_Level3Layout1ShopInformationFragment product_Level3Layout1ShopInformationFragment = new Product_Level3Layout1ShopInformationFragment();
				Bundle bundle = new Bundle();
				bundle.putString("url", shop.getShortDescription());
				product_Level3Layout1ShopInformationFragment.setArguments(bundle);
				navigationFragment.pushNext(
						product_Level3Layout1ShopInformationFragment, true);
			}
			break;
		case R.id.liner_share:
			if (shop != null) {
				shareText = shop.getBranchName() + "\n" + shop.getAddress();
				appsShareBtClickt();
			}
			break;
		case R.id.liner_colect:
			// Collecting requires login; otherwise the login flow starts and nothing is stored.
			// When logged in, the click toggles between insert and delete.
			if (AppsUtils.isLogin(activity)) {
				if (memberId == null) {
					memberId = (String) AppsConfig.readConfig(activity,
							"loginFile", "memberId", null, 5);

				}
				if (!iSexistInCollectTab(memberId)) {
					// The icon and success toast change only when the insert reports 2. An
					// existing row, a missing shop or an SQL error all give 1.
					if (collectProductGroup(memberId) == 2) {
						Toast.makeText(
								activity,
								activity.getResources().getString(
										R.string.micro_mall_collect_success),
								500).show();
						collectIcon
								.setBackgroundResource(R.drawable.icon_collect_b);
					}

				} else {
					removeFromCollectTab(memberId);
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.micro_mall_collect_remove), 500)
							.show();
					collectIcon
							.setBackgroundResource(R.drawable.group_detail_celoct);
				}
			} else {
				AppsUtils.LoginMember(activity);
			}
			break;
		case R.id.comments:
			if (shop != null) {
				Product_Level3Layout1ShopCommentsFragment commentsFragment = new Product_Level3Layout1ShopCommentsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("branchInfoId", shop.getId());
				commentsFragment.setArguments(bundle);
				navigationFragment.pushNext(commentsFragment, true);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Returns 2 when a new row was created and 1 in every other case. The insert happens only when
	 * no row matches the three-field key, so this path never adds duplicates.
	 */
	public int collectProductGroup(String memberId) {

		try {
			if (shop != null) {
				Map<String, Object> mapObj = new HashMap<String, Object>();
				mapObj.put("customizeTabId", AppsUtils
						.getO2OBranchesEnquiry(activity).getCustomizeTabId());
				mapObj.put("recordId", shop.getId());
				mapObj.put("memberId", memberId);
				List<ProductShopObject> productShopArray = productShopDao
						.queryForFieldValues(mapObj);
				if (productShopArray == null || productShopArray.size() <= 0) {
					ProductShopObject productShopObject = new ProductShopObject();
					// Each field is copied only when non-empty, so blank shop values leave the
					// entity's defaults.
					if (!TextUtils.isEmpty(shop.getId())) {
						productShopObject.setRecordId(shop.getId());
					}

					if (!TextUtils.isEmpty(shop.getCustomizetabId())) {
						productShopObject.setCustomizeTabId(shop
								.getCustomizetabId());
					}

					if (!TextUtils.isEmpty(shop.getBranchName())) {
						productShopObject.setBranchName(shop.getBranchName());
					}

					if (!TextUtils.isEmpty(shop.getAddress())) {
						productShopObject.setAddress(shop.getAddress());
					}

					if (!TextUtils.isEmpty(shop.getThumbnail())) {
						productShopObject.setPic1(shop.getThumbnail());
					}

					if (!TextUtils.isEmpty(shop.getPrice())) {
						productShopObject.setPrice(shop.getPrice());
					}

					if (!TextUtils.isEmpty(memberId)) {
						productShopObject.setMemberId(memberId);
					}

					if (!TextUtils.isEmpty(shop.getPhone())) {
						productShopObject.setPhone(shop.getPhone());
					}

					if (!TextUtils.isEmpty(shop.getReadTimes())) {
						productShopObject.setReadTimes(shop.getReadTimes());
					}

					if (!TextUtils.isEmpty(shop.getDiscount())) {
						productShopObject.setDiscount(shop.getDiscount());
					}

					if (!TextUtils.isEmpty(shop.getRating())) {
						productShopObject.setRating(shop.getRating());
					}

					if (!TextUtils.isEmpty(shop.getLatitude())) {
						productShopObject.setGgLatitude(shop.getLatitude());
					}

					if (!TextUtils.isEmpty(shop.getLongitude())) {
						productShopObject.setGgLongitude(shop.getLongitude());
					}

					if (!TextUtils.isEmpty(shop.getDiscountType())) {
						productShopObject.setDiscountType(shop
								.getDiscountType());
					}

					if (!TextUtils.isEmpty(shop.getHasAppProduct())) {
						productShopObject.setHasAppProduct(shop
								.getHasAppProduct());
					}

					// The distance is stored as the displayed text, e.g. "2.3km", not as a number.
					if (!TextUtils.isEmpty(distanceText.getText())) {
						productShopObject.setIndistance(distanceText.getText()
								.toString());
					}

					int result = productShopDao.create(productShopObject);
					// create returns the number of rows written, so any positive count counts as
					// success.
					return result > 0 ? 2 : 1;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Returns false when the shop has not loaded or the query throws, so errors look like "not
	 * collected".
	 */
	public boolean iSexistInCollectTab(String memberId) {
		boolean result = false;
		if (shop != null) {
			Map<String, Object> mapObj = new HashMap<String, Object>();
			mapObj.put("customizeTabId", AppsUtils
					.getO2OBranchesEnquiry(activity).getCustomizeTabId());
			mapObj.put("recordId", shop.getId());
			mapObj.put("memberId", memberId);
			try {
				List<ProductShopObject> productShopArray = productShopDao
						.queryForFieldValues(mapObj);
				if (productShopArray != null && productShopArray.size() > 0) {
					result = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Deletes only the first matching row, by its id.
	 */
	public void removeFromCollectTab(String memberId) {
		if (shop != null) {
			Map<String, Object> mapObj = new HashMap<String, Object>();
			mapObj.put("customizeTabId", AppsUtils
					.getO2OBranchesEnquiry(activity).getCustomizeTabId());
			mapObj.put("recordId", shop.getId());
			mapObj.put("memberId", memberId);
			try {
				List<ProductShopObject> productShopArray = productShopDao
						.queryForFieldValues(mapObj);
				if (productShopArray != null && productShopArray.size() > 0) {
					productShopDao.deleteById(productShopArray.get(0).getId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Dismisses the dialog first. An empty or unparseable reply returns early and leaves the views
	 * as they were, without showing the empty view.
	 */
	@Override
	public void httpRequestDidFinish(HttpRequester httpRequester,
			String WebServiceUrl, String response) {
		onCancelLoadingDialog();

		if (TextUtils.isEmpty(response)) {
			return;
		}

		JSONObject contentjson = AppsUtils.subStringToJSONObject(response);

		if (contentjson == null || TextUtils.isEmpty(contentjson.toString())) {
			return;
		}

		// fastjson maps the JSON object onto GroupShopBean. A null result shows the empty view
		// instead of the details.
		shop = JSON.parseObject(contentjson.toString(), GroupShopBean.class);
		if (shop != null) {
			emptyView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			populateViews();
		} else {
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			emptyView.setEmptyShow();
		}

		// Re-checked here because shop was null when onResume last set the icon.
		if (iSexistInCollectTab(memberId)) {
			collectIcon.setBackgroundResource(R.drawable.icon_collect_b);
		} else {
			collectIcon
					.setBackgroundResource(R.drawable.group_detail_celoct);
		}

	}

	/**
	 * Any failure hides the details and shows the empty view, even if an earlier shop is still
	 * cached.
	 */
	@Override
	public void httpRequestDidFail(HttpRequester httpRequester,
			String WebServiceUrl) {
		onCancelLoadingDialog();
		emptyView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		emptyView.setEmptyShow();
	}

	@Override
	public void onDestroy() {
		activity.unregisterReceiver(receiver);
		super.onDestroy();
	}

}
