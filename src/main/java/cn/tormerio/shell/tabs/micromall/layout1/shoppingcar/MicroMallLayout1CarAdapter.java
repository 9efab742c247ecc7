/*
 * List adapter that shows shopping-cart entries as rows with title, price, amount and a rounded
 * product image. Each position's row view is inflated once and kept in a map, then rebound with
 * that position's data on every getView call. Images come from a URL-keyed bitmap cache or, on a
 * miss, from an asynchronous loader. release empties the list and drops the context, so the
 * adapter cannot bind rows afterwards.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.BaseListAdapter;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.utilities.AsyncImageLoader2;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MicroMallLayout1CarAdapter extends
		BaseListAdapter<ShoppingCart> {
	/**
	 * Maps a list position to the one row view inflated for it. The row is created on the first
	 * request for that position and returned on every later request.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	/**
	 * Rounded bitmaps keyed by image URL, so rows sharing a URL reuse one bitmap.
	 */
	HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	private AsyncImageLoader2 imageLoader = new AsyncImageLoader2();

	public MicroMallLayout1CarAdapter(List<ShoppingCart> list,
			Context context) {
		super(list, context);
	}

	/**
	 * Only the list reference is replaced. The cached row views are kept and are rebound with the
	 * new entries by position.
	 */
	public void SetFmItemList(ArrayList<ShoppingCart> listViewBeans) {
		list = listViewBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// This assumes release has not run, because release sets list to null.
		return list.size();
	}

	@Override
	public ShoppingCart getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CarAdapterViewHolder holder;
		// On the first request for a position, a row is inflated and its child views are stored in
		// a holder set as the view's tag. Later requests reuse the view and its tag.
		if (viewCache.get(Integer.valueOf(position)) == null) {
			holder = new CarAdapterViewHolder(this);
			// view为用于转化布局的容器
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_micromall_layout1_care_order_view,
					null);
			holder.titleText = (TextView) view
					.findViewById(R.id.macrocar_layout1_cart_show_text);
			holder.priceText = (TextView) view
					.findViewById(R.id.macro_layout1_cart_show_price);
			holder.countText = (TextView) view
					.findViewById(R.id.macro_layout1_cartl_category_tvcount);
			holder.imageView = (ImageView) view
					.findViewById(R.id.micror_layout1_cart_image_view);
			viewCache.put(Integer.valueOf(position), view);
			view.setTag(holder);
		} else {
			view = viewCache.get(Integer.valueOf(position));
			holder = (CarAdapterViewHolder) view.getTag();
		}
		// 再获取次数据做次安全判断
		if (list != null && list.size() > 0 && position <= list.size() - 1) {
			ShoppingCart bean = list.get(position);
			if (bean != null) {
				holder.titleText.setText(bean.getTitle());
				DecimalFormat df = new DecimalFormat("0.00");
				// The "0.00" pattern always shows two decimals, so a price of 12.5 appears as
				// ¥12.50.
				holder.priceText.setText("¥" + df.format(bean.getPrice()));
				holder.countText.setText(String.valueOf(bean.getAmount()));
				String imgUrl = null;
				if (bean.getImageUrl() != null) {
					imgUrl = bean.getImageUrl();
				}
				if (!TextUtils.isEmpty(imgUrl)) {
					if (!TextUtils.isEmpty(imgUrl)) {
						// A cached bitmap is used directly. Otherwise the image view is tagged
						// with the position, and a 160 by 120 rounded image is requested
						// asynchronously with a callback.
						if (bitmapCache.get(imgUrl) != null) {
							holder.imageView.setBackgroundDrawable(new BitmapDrawable(
									bitmapCache.get(imgUrl)));
						} else {
							holder.imageView.setTag(new Integer(position));
							imageLoader.synLimitedSizeRadiusImage(context, imgUrl,
									160, 120, position, holder.imageView, true,
									new CarAdapterImageCallback(this));
						}
					}
				} else {
					// Entries without a URL clear the background, so a rebound row does not keep
					// an earlier image.
					holder.imageView.setBackgroundDrawable(null);
				}
			}
		}
		return view;
	}

	@Override
	public void release() {
		// The list is cleared and observers are notified before the reference is dropped, so the
		// list shows as empty first.
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
			list = null;
		}
		context = null;
	}

}
