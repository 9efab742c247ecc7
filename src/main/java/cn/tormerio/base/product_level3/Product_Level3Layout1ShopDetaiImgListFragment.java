/*
 * Shows a shop's images in a swipeable pager. onCreateView sets an empty page adapter, then
 * immediately posts branchInfoId to tabs_getSingleBranchInfo with a loading dialog shown. The
 * reply is parsed into a GroupShopBean, and each image URL becomes an AppsImageView that starts
 * loading. The adapter's pages are then replaced with that list. With no images, or on network
 * failure, the pager is hidden and the empty view is shown.
 */
package cn.tormerio.base.product_level3;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsShowPageAdapter;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商家图片: 翻页显示商家的图片, 没有图片时显示空页面
 */
public class Product_Level3Layout1ShopDetaiImgListFragment extends AppsNormalFragment
		implements HttpRequestListener, CancelLoadingListener {
	private ViewPager viewPager;
	private AppsEmptyView emptyView;
	private AppsShowPageAdapter pageAdapter;
	private LoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_product_level3_layout1_shop_images, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.shop_images_pager);
		emptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		// The pager starts with an empty list, so it has an adapter before the request returns.
		pageAdapter = new AppsShowPageAdapter(getActivity(), new ArrayList<AppsImageView>());
		viewPager.setAdapter(pageAdapter);
		loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog, this);
		// The request is sent on every onCreateView, so recreating the view fetches the images
		// again. branchInfoId must be in the arguments.
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put("branchInfoId", getArguments().getString("branchInfoId"));
		loadingDialog.show(HtmlTextUtils.getString(getActivity(), R.string.str_loading));
		new HttpRequester(getActivity()).post(this, AppsDataInfo.getInstance(getActivity()).getServer()
				+ "/Apps123/tabs_getSingleBranchInfo.action", params);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.shop_images));
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void httpRequestDidFinish(HttpRequester httpRequester, String url, String response) {
		onCancelLoadingDialog();
		JSONObject json = AppsUtils.subStringToJSONObject(response);
		// subStringToJSONObject extracts the object, and fastjson then maps its string form onto
		// GroupShopBean. An unparsable reply leaves shop null.
		GroupShopBean shop = json == null ? null : JSON.parseObject(json.toString(), GroupShopBean.class);
		ArrayList<AppsImageView> imageViews = new ArrayList<AppsImageView>();
		// The loop condition guards against a null shop and a null image list, so either case
		// gives zero views instead of an exception.
		for (int i = 0; shop != null && shop.getImageList() != null && i < shop.getImageList().size(); i++) {
			AppsImageView imageView = new AppsImageView(getActivity());
			imageView.startLoadImage(shop.getImageList().get(i));
			imageViews.add(imageView);
		}
		pageAdapter.setCount(imageViews);
		// The pager and the empty view are toggled as a pair. For example, 3 images show the pager
		// and 0 images show the empty page.
		viewPager.setVisibility(imageViews.size() == 0 ? View.GONE : View.VISIBLE);
		emptyView.setVisibility(imageViews.size() == 0 ? View.VISIBLE : View.GONE);
		emptyView.setEmptyShow();
	}

	@Override
	public void httpRequestDidFail(HttpRequester httpRequester, String url) {
		onCancelLoadingDialog();
		viewPager.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		// Failure uses the empty view's no-network state instead of the plain empty state.
		emptyView.setNotNetShow();
	}
}
