/*
 * Holds the image, name and price views of one product row along with the product adapter passed
 * at construction.
 */
package cn.tormerio.shell.tabs.micromall.layout1;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商品列表的一行
 */
final class ProductsHolder {
	final MicroMallLayout1ProductsAdapter adapter;
	ImageView imageView;
	TextView nameText;
	TextView priceText;

	ProductsHolder(MicroMallLayout1ProductsAdapter adapter) {
		this.adapter = adapter;
	}
}
