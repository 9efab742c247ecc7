/*
 * List adapter over the shopping cart rows shown by MicroMallLayout1CarFragment. Each position's
 * row is built once and filled from its ShoppingCart. The row gets a quantity watcher, a
 * long-press delete listener and detail click listeners, then is cached by position and returned
 * on later calls without rebinding. Images come from bitmapCache when present, otherwise from
 * AsyncImageLoader2 with a CartImageCallback.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.utilities.AsyncImageLoader2;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车列表: 改数量、长按删除、点击看商品
 */
final class CartListAdapter extends BaseAdapter {
	final MicroMallLayout1CarFragment fragment;
	final Context context;
	final List<ShoppingCart> list;
	/**
	 * Keyed by image URL. It is package-visible and is checked before an image load is started.
	 */
	HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Rows are cached per position for the adapter's life, and convertView is never reused. A row
	 * keeps the data it was built with until a new adapter is set, as initData does.
	 */
	private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	private AsyncImageLoader2 imageLoader = new AsyncImageLoader2();

	CartListAdapter(MicroMallLayout1CarFragment fragment, List<ShoppingCart> list) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewCache.get(position);
		if (view != null) {
			return view;
		}
		view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_micromall_layout1_car_cell, null);
		CartViewHolder views = new CartViewHolder();
		views.imageView = (ImageView) view.findViewById(R.id.car_cell_image);
		views.titleText = (TextView) view.findViewById(R.id.car_cell_title);
		views.priceText = (TextView) view.findViewById(R.id.car_cell_price);
		views.amountEdit = (EditText) view.findViewById(R.id.car_cell_amount_edit);
		views.amountText = (TextView) view.findViewById(R.id.car_cell_amount);
		views.totalPriceText = (TextView) view.findViewById(R.id.car_cell_total);
		ShoppingCart cart = list.get(position);
		DecimalFormat df = new DecimalFormat("0.00");
		views.titleText.setText(cart.getTitle());
		// Amounts show two decimals after the ¥ sign. Example: price 12.5 with amount 3 shows
		// ¥12.50 and a subtotal of ¥37.50.
		views.priceText.setText("\u00a5" + df.format(cart.getPrice()));
		views.amountEdit.setText(String.valueOf(cart.getAmount()));
		views.amountText.setText(String.valueOf(cart.getAmount()));
		views.totalPriceText.setText("\u00a5" + df.format(cart.getPrice() * cart.getAmount()));
		// The listeners capture position, which matches list indices only while the list and the
		// row cache are unchanged.
		views.amountEdit.addTextChangedListener(new QuantityTextWatcher(this, views, position));
		view.setOnLongClickListener(new CartDeleteLongClickListener(this, position));
		views.imageView.setOnClickListener(new CartDetailClickListener(this, position));
		views.titleText.setOnClickListener(new CartDetailClickListener(this, position));
		String imgUrl = cart.getImageUrl();
		if (!TextUtils.isEmpty(imgUrl)) {
			if (bitmapCache.get(imgUrl) != null) {
				views.imageView.setBackgroundDrawable(new BitmapDrawable(bitmapCache.get(imgUrl)));
			} else {
				imageLoader.synLimitedSizeRadiusImage(context, imgUrl, 160, 120, position, views.imageView, true,
						new CartImageCallback(this));
			}
		}
		viewCache.put(position, view);
		return view;
	}
}
