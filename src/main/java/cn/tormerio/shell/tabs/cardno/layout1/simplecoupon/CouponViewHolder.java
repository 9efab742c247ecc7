/*
 * Caches one coupon row's image, title and date views, with a link back to its adapter.
 */
package cn.tormerio.shell.tabs.cardno.layout1.simplecoupon;

import android.widget.ImageView;
import android.widget.TextView;

final class CouponViewHolder {
    final CouponAdapter adapter;
    ImageView imageView;
    TextView titleView;
    TextView dateView;

    CouponViewHolder(CouponAdapter adapter) {
        this.adapter = adapter;
    }
}
