/*
 * Adapter for the shop list: each row shows a product's name, its price with a currency sign and
 * two decimals, and the first of its images. Row views are kept in a ProductsHolder tag for reuse.
 * An image comes from bitmapCache when present; otherwise it is requested from the image loader
 * with a RoundCornerImageCallback bound to the row's holder.
 */
package cn.tormerio.shell.tabs.micromall.layout1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.utilities.AsyncImageLoader2;
import cn.tormerio.shell.tabs.micromall.layout1.model.Product;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 微商城商品列表
 */
public final class MicroMallLayout1ProductsAdapter extends AppsListAdapter<Product> {
	// adapter 图片缓存
	HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * One loader serves every row of this adapter.
	 */
	private AsyncImageLoader2 imageLoader = new AsyncImageLoader2();

	public MicroMallLayout1ProductsAdapter(List<Product> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductsHolder holder;
		if (convertView == null) {
			holder = new ProductsHolder(this);
			// With a null parent, the layout parameters on the cell's XML root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_tabs_micromall_layout1_products_cell, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.product_cell_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.product_cell_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.product_cell_price);
			convertView.setTag(holder);
		} else {
			holder = (ProductsHolder) convertView.getTag();
		}
		Product product = mList.get(position);
		holder.nameText.setText(product.getProductName());
		// The 0.00 pattern always gives two decimals, e.g. a price of 12.5 shows as 12.50 after
		// the sign.
		holder.priceText.setText("\u00a5" + new DecimalFormat("0.00").format(product.getPrice()));
		if (product.getProductImageVOList() != null && product.getProductImageVOList().size() > 0) {
			String url = product.getProductImageVOList().get(0).getImageUrl();
			// A cached bitmap is shown at once; otherwise a load is started for this row.
			if (bitmapCache.get(url) != null) {
				holder.imageView.setBackgroundDrawable(new BitmapDrawable(bitmapCache.get(url)));
			} else {
				imageLoader.synLimitedSizeRadiusImage(mContext, url, 160, 120, position,
						holder.imageView, true, new RoundCornerImageCallback(holder));
			}
		} else {
			// Products without images clear the background, so a recycled row does not keep the
			// previous product's picture.
			holder.imageView.setBackgroundDrawable(null);
		}
		return convertView;
	}
}
