/*
 * Binds stored ShoppingCart rows to list cells and lets a cell's cart button copy its row into the
 * cart table. getView reads thumbnails from bitmapCache first; otherwise it starts an asynchronous
 * load, and AdapterImageCallback fills the cache so the image appears on a later bind. Clicks on
 * the cart button go through CollectItemClickListener to addShopingCar, which uses the DAO opened
 * in the constructor. releaseBitmap recycles the cached bitmaps and empties the cache.
 */
package cn.tormerio.shell.tabs.micromall.layout1.collect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.AsyncImageLoader2;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class CollectAdapter extends AppsListAdapter<ShoppingCart> {
	private ShoppingCart currentCart;

	public CollectAdapter(List<ShoppingCart> products, Context context) {
		super(products, context);
		// If getting the DAO fails, the error is only printed and ShoppingCartDao stays null.
		databaseHelper = new DatabaseHelper(context);
		try {
			ShoppingCartDao = databaseHelper.getOrdersDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// adapter 图片缓存
	HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	private AsyncImageLoader2 imageLoader = new AsyncImageLoader2();

	DatabaseHelper databaseHelper;
	private Dao<ShoppingCart, Integer> ShoppingCartDao = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell inflates the layout once and keeps its child views in a ViewHolder tag; a
		// recycled cell reuses that holder.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater
					.from(mContext)
					.inflate(
							R.layout.adapter_tabs_micromall_layout1_products_cell_list_view,
							null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			holder.shoppingCarView = (RelativeLayout) convertView
					.findViewById(R.id.shoping_car);
			holder.ratingView = (AppsRatingView) convertView
					.findViewById(R.id.rating_view);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.textview_name);
			holder.priceTextView = (TextView) convertView
					.findViewById(R.id.textview_price);
			holder.ratingView = (AppsRatingView) convertView
					.findViewById(R.id.rating_view);
			holder.unitTextView = (TextView) convertView
					.findViewById(R.id.textview_unit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// currentCart is a field that is overwritten on every bind, so the click listener captures
		// the position instead.
		currentCart = mList.get(position);
		// A new listener is attached on every bind, so a recycled cell always adds the row now at
		// this position.
		holder.shoppingCarView
				.setOnClickListener(new CollectItemClickListener(this, position)
						

						);
		if (currentCart != null) {
			String thumbnailUrl = currentCart.getImageUrl();
			if (!TextUtils.isEmpty(thumbnailUrl)) {
				// 先从adapter缓存中取，若无则异步加载
				if (bitmapCache.get(thumbnailUrl) != null) {
					holder.imageView.setBackgroundDrawable(new BitmapDrawable(
							bitmapCache.get(thumbnailUrl)));
				} else {
					holder.imageView.setTag(new Integer(position));
					imageLoader.synLimitedSizeRadiusImage(mContext,
							thumbnailUrl, 160, 120, position,
							holder.imageView, true, new AdapterImageCallback(this));
				}
			} else {
				// An empty URL clears any background left over from the cell's earlier row.
				holder.imageView.setBackgroundDrawable(null);
			}

			// 设置评级
			if (currentCart.getRating() != null) {
				// Only the first character of the rating string is passed to the rating view.
				char rating = currentCart.getRating().charAt(0);
				holder.ratingView.setRating(rating);

			}

			// Only a nonzero price is written to the view. For example, 12.5 goes through the
			// two-decimal pattern and is shown as "¥12.50".
			if (currentCart.getPrice() != 0) {
				double price = Double.valueOf((currentCart.getPrice()));
				DecimalFormat df = new DecimalFormat("0.00");
				holder.priceTextView.setText("\u00a5" + df.format(price));
			
			}

			if (currentCart.getUnit() != null) {
				StringBuilder unitText=new StringBuilder();
				// The unit text is built as the filtered currency, then "/", then the unit
				// filtered together with its unit text.
				unitText.append(AppsUtils.filterCurrency(currentCart.getCurrency(), mContext));
				unitText.append("/");
				unitText.append(HtmlTextUtils.filterUnit(currentCart.getUnit()
						.toString(),currentCart.getUnit_text()));
				holder.unitTextView.setText(unitText
						.toString());
			}

			// The title is set only when the row has a non-empty product code.
			if (!TextUtils.isEmpty(currentCart.getProductCode())) {

				holder.nameTextView.setText(currentCart.getTitle());
			}

		}
		return convertView;
	}
	/**
	 * 添加cell到购物车中
	 */
	public final int addShopingCar(ShoppingCart shoppingCart) {
		// 返回值 2：购物车中添加cell成功 ； 1：cell重复或添加cell失败
		int shopingCar_flag = 2;

		if (shoppingCart != null) {
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("recordId", shoppingCart.getRecordId());
				map.put("type", 2);
				// Any stored row with the same recordId and type 2 counts as already in the cart.
				// For example, once recordId 7 has been saved, a second click returns 1 and
				// inserts nothing.
				List<ShoppingCart> list = ShoppingCartDao.queryForFieldValues(map);
				if(list!=null&&list.size()>0){
					shopingCar_flag=1;
					return shopingCar_flag;
				}
				// The new entity gets only the price, product code, title, image URL, rating and
				// recordId, and its type is forced to 2. A zero price and empty strings are left
				// unset.
				ShoppingCart mShoppingCart = new ShoppingCart();
				if (shoppingCart.getPrice() != 0) {
					mShoppingCart.setPrice(shoppingCart.getPrice());
				}
				mShoppingCart.setType(2);
				if (!TextUtils.isEmpty(shoppingCart.getProductCode())) {
					mShoppingCart.setProductCode(shoppingCart
							.getProductCode());
				}
				mShoppingCart.setTitle(shoppingCart.getTitle());
				if (!TextUtils.isEmpty(shoppingCart.getImageUrl())) {
					mShoppingCart.setImageUrl(shoppingCart.getImageUrl());
				}
				if (!TextUtils.isEmpty(shoppingCart.getRating())) {
					mShoppingCart.setRating(shoppingCart.getRating());
				}
				mShoppingCart.setRecordId(shoppingCart.getRecordId());
				// create returns the number of rows inserted, so any value above zero counts as
				// success.
				int flag_sign = ShoppingCartDao.create(mShoppingCart);
				if (flag_sign > 0) {
					shopingCar_flag = 2;
				} else {
					shopingCar_flag = 1;
				}
			} catch (SQLException e) {
				e.printStackTrace();
				shopingCar_flag = 1;
			}
		} else {
			shopingCar_flag = 1;
		}
		return shopingCar_flag;
	}
	/**
	 * 释放图片
	 */
	public final void releaseBitmap() {
		if (bitmapCache != null && bitmapCache.size() > 0) {
			Iterator<Entry<String, Bitmap>> iterator = bitmapCache.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, Bitmap> infoEntry = iterator.next();
				Bitmap source = infoEntry.getValue();
				// Bitmaps that are null or already recycled are skipped, so recycle is never
				// called on them again.
				if (source != null && !source.isRecycled()) {
					source.recycle();
				}
			}
			// Once the map is cleared, getView no longer finds these recycled bitmaps and starts a
			// fresh load for each URL.
			bitmapCache.clear();
		}
	}

}
