/*
 * Shopping cart screen backed by the local ShoppingCart table. onCreateView gets the DAO and calls
 * initData, which reloads rows of type 2, replaces the adapter, and updates the empty view and
 * total. initData runs again whenever the fragment is shown after being hidden. The checkout
 * button needs a non-empty cart and a login, then pushes the submit-order screen with this cart
 * list and its total.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.j256.ormlite.dao.Dao;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 购物车: 商品列表、合计, 去结算
 */
@SuppressLint("ValidFragment")
public class MicroMallLayout1CarFragment extends AppsNormalFragment implements View.OnClickListener {
	/**
	 * Stays null if DatabaseHelper throws; initData's query then throws, the exception is caught,
	 * and the existing list is kept.
	 */
	Dao<ShoppingCart, Integer> ShoppingCartDao;
	ArrayList<ShoppingCart> ShoppingCartList = new ArrayList<ShoppingCart>();
	CartListAdapter mZXMarketModuleCartLayout1Adapter;
	private ListView listView;
	private TextView totalText;
	private View emptyView;

	public MicroMallLayout1CarFragment() {
	}

	public MicroMallLayout1CarFragment(AppsRootFragment navigationFragment, int fragmentLevel) {
		super(navigationFragment, fragmentLevel);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_micromall_layout1_car, container, false);
		listView = (ListView) view.findViewById(R.id.micro_mall_car_list);
		totalText = (TextView) view.findViewById(R.id.micro_mall_car_total);
		emptyView = view.findViewById(R.id.micro_mall_car_empty);
		view.findViewById(R.id.micro_mall_car_submit).setOnClickListener(this);
		try {
			ShoppingCartDao = new DatabaseHelper(getActivity()).getOrdersDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.micro_mall_shopingcar));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			initData();
		}
	}

	/** 读出购物车(type 2)并显示 */
	void initData() {
		try {
			// Copied into a new ArrayList so this field holds its own list; if the query fails,
			// the previous list stays.
			ShoppingCartList = new ArrayList<ShoppingCart>(ShoppingCartDao.queryForEq("type", 2));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new adapter each time discards the old per-position row cache, so changed rows are
		// rebuilt.
		mZXMarketModuleCartLayout1Adapter = new CartListAdapter(this, ShoppingCartList);
		listView.setAdapter(mZXMarketModuleCartLayout1Adapter);
		emptyView.setVisibility(ShoppingCartList.isEmpty() ? View.VISIBLE : View.GONE);
		refreashPriceTotal();
	}

	/** 合计 */
	void refreashPriceTotal() {
		totalText.setText("\u00a5" + new DecimalFormat("0.00").format(getPriceTotal()));
	}

	double getPriceTotal() {
		double total = 0;
		for (ShoppingCart cart : ShoppingCartList) {
			// Example: rows of 10.00 x 2 and 3.50 x 1 sum to 23.5, shown as ¥23.50.
			total += cart.getPrice() * cart.getAmount();
		}
		return total;
	}

	@Override
	public void onClick(View v) {
		if (ShoppingCartList.isEmpty()) {
			Toast.makeText(getActivity(), R.string.micro_mall_car_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// When not logged in, login is started and the cart stays open; checkout needs another tap
		// after logging in.
		if (!AppsUtils.isLogin(getActivity())) {
			AppsUtils.LoginMember(getActivity());
			return;
		}
		MicroMallLayout1CarSubmitOrderFragment submitFragment = new MicroMallLayout1CarSubmitOrderFragment(
				navigationFragment, 0);
		// The same list object is shared with the submit screen, which deletes these rows from the
		// database after a successful order.
		submitFragment.cartList = ShoppingCartList;
		submitFragment.totalPrice = getPriceTotal();
		submitFragment.fragmentInfo = fragmentInfo;
		navigationFragment.pushNext(submitFragment, true);
	}
}
