/*
 * Groups one cart row's views so they can be handed together to QuantityTextWatcher.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 购物车列表的一行: 图片、名称、单价、数量输入、数量与小计
 */
final class CartViewHolder {
	ImageView imageView;
	TextView titleText;
	TextView priceText;
	EditText amountEdit;
	TextView amountText;
	TextView totalPriceText;
}
