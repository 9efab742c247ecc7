/*
 * Keeps the title, price, count and image views of one order-item row together with the adapter
 * given at construction.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 订单商品列表的一行
 */
final class CarAdapterViewHolder {
	final MicroMallLayout1CarAdapter adapter;
	TextView titleText;
	TextView priceText;
	TextView countText;
	ImageView imageView;

	CarAdapterViewHolder(MicroMallLayout1CarAdapter adapter) {
		this.adapter = adapter;
	}
}
