/*
 * Shows one product fetched by id and lets the user favorite it, add it to the cart or open the
 * cart. onCreateView binds the views and opens the local ShoppingCart table. onResume posts the
 * product request only while no product is held, and the HTTP callbacks either fill the views or
 * switch to the empty view. The favorite and add-to-cart clicks both write rows to that one table
 * through save, told apart by type 1 or 2, and both do nothing until a product has loaded.
 */
package cn.tormerio.shell.tabs.micromall.layout1.products;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.ImageLoaderUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.tabs.micromall.layout1.model.Product;
import cn.tormerio.shell.tabs.micromall.layout1.shoppingcar.MicroMallLayout1CarFragment;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.j256.ormlite.dao.Dao;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 微商城商品详情: 收藏、加入购物车、去购物车
 */
public class MicroMallProductLayout1DetailFragment extends AppsNormalFragment implements View.OnClickListener,
		HttpRequestListener, CancelLoadingListener {
	public boolean isFromCollect = false;
	public boolean isFromList = false;
	/**
	 * Read only by the cart button: when true it pops back to the previous page instead of pushing
	 * a new cart page.
	 */
	public boolean fromShoppingCart = false;

	private Context mContext;
	private String mId;
	private Product product;
	private ImageView imageView;
	private TextView nameText, priceText, codeText;
	private View contentView;
	private AppsEmptyView emptyView;
	private HttpRequester httpRequest;
	private LoadingDialog loadingDialog;
	/**
	 * Stays null if opening the database throws; save then catches the resulting exception and
	 * returns false.
	 */
	private Dao<ShoppingCart, Integer> ShoppingCartDao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_micromall_layout1_product_detail, container, false);
		mContext = getActivity();
		// The id must arrive as a String under "mId", otherwise the cast throws.
		mId = (String) getArguments().getSerializable("mId");
		imageView = (ImageView) view.findViewById(R.id.product_detail_image);
		nameText = (TextView) view.findViewById(R.id.product_detail_name);
		priceText = (TextView) view.findViewById(R.id.product_detail_price);
		codeText = (TextView) view.findViewById(R.id.product_detail_code);
		contentView = view.findViewById(R.id.product_detail_content);
		emptyView = (AppsEmptyView) view.findViewById(R.id.product_detail_empty);
		view.findViewById(R.id.product_detail_collect).setOnClickListener(this);
		view.findViewById(R.id.product_detail_add_car).setOnClickListener(this);
		view.findViewById(R.id.product_detail_car).setOnClickListener(this);
		loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);
		try {
			// Favorites and cart entries share this one DAO; save separates them by the type
			// column.
			ShoppingCartDao = new DatabaseHelper(mContext).getOrdersDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.micromall_products));
		// A product kept from an earlier load skips the request, so resuming this page again does
		// not refetch.
		if (product == null) {
			if (httpRequest == null)
				httpRequest = new HttpRequester(mContext);
			Map<String, String> params = new HashMap<String, String>();
			params.put("jsoncallback", "apps123callback");
			// Only the single mId is sent, and only the first element of the reply array is used.
			params.put("productIds", mId);
			params.put("projectIds", AppsProjectInfo.getInstance(mContext).appID);
			loadingDialog.show(HtmlTextUtils.getString(mContext, R.string.str_loading));
			httpRequest.post(this, AppsDataInfo.getInstance(mContext).getServer()
					+ "/Apps123/tabs_getZXProductList", params);
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequester request, String url, String response) {
		// The dialog is closed before parsing, so it also closes on the empty path.
		onCancelLoadingDialog();
		// An empty response, or one that gives no array or an empty array, is treated as no
		// product.
		JSONArray array = TextUtils.isEmpty(response) ? null : AppsUtils.subStringToJSONArray(response);
		if (array == null || array.length() == 0) {
			showEmpty();
			return;
		}
		product = Product.createFromJSON(array.optJSONObject(0));
		nameText.setText(product.getProductName());
		// Two decimals after the currency sign, e.g. a price of 12.5 shows as ¥12.50.
		priceText.setText("\u00a5" + new DecimalFormat("0.00").format(product.getPrice()));
		codeText.setText(product.getProductCode());
		String imageUrl = getImageUrl();
		// A product without images leaves the image view as it was.
		if (imageUrl != null) {
			ImageLoaderUtils.imageload(mContext, imageView, imageUrl);
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester request, String url) {
		onCancelLoadingDialog();
		showEmpty();
	}

	private void showEmpty() {
		contentView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setEmptyContentShow();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * Needs product to be loaded; returns the first image's URL, or null when the image list is
	 * null or empty.
	 */
	private String getImageUrl() {
		if (product.getProductImageVOList() != null && product.getProductImageVOList().size() > 0) {
			return product.getProductImageVOList().get(0).getImageUrl();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_detail_collect:
			// Clicks before a successful load are ignored.
			if (product == null) {
				return;
			}
			// Favorites are kept per member, so a logged-out user is sent to login and nothing is
			// saved.
			if (!AppsUtils.isLogin(mContext)) {
				AppsUtils.LoginMember(mContext);
				return;
			}
			// If no memberId is stored, the null default reaches save, which then checks for
			// duplicates without a member filter.
			String memberId = (String) AppsConfig.readConfig(mContext, "loginFile", "memberId", null, 5);
			// save returns false both for an existing favorite and for any failure, so both show
			// the already-collected message.
			Toast.makeText(mContext, save(1, memberId) ? R.string.micro_mall_collect_success
					: R.string.micro_mall_collect_exist, Toast.LENGTH_SHORT).show();
			break;
		case R.id.product_detail_add_car:
			if (product == null) {
				return;
			}
			// Cart rows are saved with no member, so the duplicate check matches any type-2 row
			// for this product whatever its member.
			Toast.makeText(mContext, save(2, null) ? R.string.micro_mall_add_shopingcar
					: R.string.micro_mall_exist_shopingcar, Toast.LENGTH_SHORT).show();
			break;
		case R.id.product_detail_car:
			if (fromShoppingCart) {
				navigationFragment.pop();
			} else {
				// The new cart page gets this page's navigation parent, level 0 and the same
				// fragmentInfo.
				MicroMallLayout1CarFragment carFragment = new MicroMallLayout1CarFragment(navigationFragment, 0);
				carFragment.fragmentInfo = fragmentInfo;
				navigationFragment.pushNext(carFragment, true);
			}
			break;
		default:
			break;
		}
	}

	/** 存入收藏(type 1, 按会员)或购物车(type 2); 已有时返回 false */
	private boolean save(int type, String memberId) {
		// Duplicate check first: any row with this product id and type, plus memberId when given,
		// makes save return false without inserting. Example: favoriting product 7 as member m
		// twice inserts one row, and the second call returns false.
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("recordId", product.getProductId());
			map.put("type", type);
			if (memberId != null) {
				map.put("memberId", memberId);
			}
			List<ShoppingCart> list = ShoppingCartDao.queryForFieldValues(map);
			if (list != null && list.size() > 0) {
				return false;
			}
			ShoppingCart cart = new ShoppingCart();
			cart.setType(type);
			cart.setMemberId(memberId);
			cart.setRecordId(product.getProductId());
			cart.setTitle(product.getProductName());
			cart.setPrice(product.getPrice());
			cart.setProductCode(product.getProductCode());
			cart.setImageUrl(getImageUrl());
			// create returns the number of rows inserted, so success means at least one row.
			return ShoppingCartDao.create(cart) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
