/*
 * Groups the image, rating, cart area and text views of one favorites row with the adapter passed
 * at construction, so the row's views travel together.
 */
package cn.tormerio.shell.tabs.micromall.layout1.collect;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.views.AppsRatingView;

/**
 * 收藏列表的一行
 */
final class ViewHolder {
	final CollectAdapter adapter;
	ImageView imageView;
	RelativeLayout shoppingCarView;
	AppsRatingView ratingView;
	TextView nameTextView;
	TextView priceTextView;
	TextView unitTextView;

	ViewHolder(CollectAdapter adapter) {
		this.adapter = adapter;
	}
}
