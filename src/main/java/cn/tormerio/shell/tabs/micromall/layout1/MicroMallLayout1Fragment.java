/*
 * Root page of the shop: lists products fetched from the server and opens product details, the
 * favourites page or the shopping cart by pushing them onto the navigation stack. The product list
 * is owned here and shared with the adapter, which is built on it and handed it again after each
 * load. Loading runs on resume only while the list is empty, behind a loading dialog that every
 * outcome dismisses.
 */
package cn.tormerio.shell.tabs.micromall.layout1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.tabs.micromall.layout1.collect.Micro_MallLayout1FragmentCollet;
import cn.tormerio.shell.tabs.micromall.layout1.model.Product;
import cn.tormerio.shell.tabs.micromall.layout1.products.MicroMallProductLayout1DetailFragment;
import cn.tormerio.shell.tabs.micromall.layout1.shoppingcar.MicroMallLayout1CarFragment;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 微商城: 商品列表, 进入我的收藏与购物车
 */
public class MicroMallLayout1Fragment extends AppsRootFragment implements View.OnClickListener,
		OnItemClickListener, HttpRequestListener, CancelLoadingListener {
	/**
	 * The same list object the adapter is built on; each reply clears and refills it in place.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	private MicroMallLayout1ProductsAdapter adapter;
	private HttpRequester httpRequest;
	private LoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_micromall_layout1, container, false);
		ListView listView = (ListView) view.findViewById(R.id.micro_mall_products_list);
		adapter = new MicroMallLayout1ProductsAdapter(products, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		view.findViewById(R.id.micro_mall_collect_bt).setOnClickListener(this);
		view.findViewById(R.id.micro_mall_car_bt).setOnClickListener(this);
		loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog, this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (products.isEmpty()) {
			initData();
		}
	}

	private void initData() {
		// The requester is created once and reused by later loads.
		if (httpRequest == null)
			httpRequest = new HttpRequester(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put("productIds", "");
		params.put("projectIds", AppsProjectInfo.getInstance(getActivity()).appID);
		loadingDialog.show(HtmlTextUtils.getString(getActivity(), R.string.str_loading));
		httpRequest.post(this, AppsDataInfo.getInstance(getActivity()).getServer()
				+ "/Apps123/tabs_getZXProductList", params);
	}

	@Override
	public void httpRequestDidFinish(HttpRequester request, String url, String response) {
		onCancelLoadingDialog();
		// An empty reply returns before clearing, so products already shown stay on screen.
		if (TextUtils.isEmpty(response)) {
			return;
		}
		// A reply that yields no array leaves the list cleared and empty, so the next resume
		// fetches again.
		JSONArray array = AppsUtils.subStringToJSONArray(response);
		products.clear();
		for (int i = 0; array != null && i < array.length(); i++) {
			// A bad element is logged and skipped, so one faulty product does not drop the rest.
			try {
				products.add(Product.createFromJSON(array.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		adapter.setCount(products);
	}

	@Override
	public void httpRequestDidFail(HttpRequester request, String url) {
		// A failure leaves the list as it was; an empty list is fetched again on the next resume.
		onCancelLoadingDialog();
	}

	@Override
	public void onCancelLoadingDialog() {
		// The dialog is null until onCreateView has run.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("mId", products.get(position).getProductId());
		MicroMallProductLayout1DetailFragment detailFragment = new MicroMallProductLayout1DetailFragment();
		detailFragment.setArguments(bundle);
		// isFromList and fragmentInfo are plain fields set on the instance, not in the bundle, so
		// they are not restored if the system recreates the fragment.
		detailFragment.isFromList = true;
		detailFragment.fragmentInfo = fragmentInfo;
		navigationFragment.pushNext(detailFragment, true);
	}

	@Override
	public void onClick(View v) {
		// Only the favourites and cart buttons use this listener, so any click that is not the
		// favourites button opens the cart.
		if (v.getId() == R.id.micro_mall_collect_bt) {
			// Both pages are created at navigation level 0; favourites is opened with
			// mIsFromMember false.
			Micro_MallLayout1FragmentCollet collectFragment = new Micro_MallLayout1FragmentCollet(navigationFragment, 0);
			collectFragment.mIsFromMember = false;
			collectFragment.fragmentInfo = fragmentInfo;
			navigationFragment.pushNext(collectFragment, true);
		} else {
			MicroMallLayout1CarFragment carFragment = new MicroMallLayout1CarFragment(navigationFragment, 0);
			carFragment.fragmentInfo = fragmentInfo;
			navigationFragment.pushNext(carFragment, true);
		}
	}
}
