/*
 * Shows each Integral as a list row with an image, title and end date, reusing rows through a
 * CouponViewHolder stored in the row's tag. A row's image comes from bitmapCache when the picture
 * URL is cached there. Otherwise AsyncImageLoader2 loads it, limited to 160 by 120, and reports to
 * BitmapLoadedListener.
 */
package cn.tormerio.shell.tabs.cardno.layout1.simplecoupon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.AsyncImageLoader2;
import cn.tormerio.base.vo.nh.Integral;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.HashMap;
import java.util.List;

public final class CouponAdapter extends AppsBaseAdapter<Integral> {
    private AsyncImageLoader2 imageLoader;
    /**
     * Keyed by picture URL; a hit skips the async load for that row.
     */
    HashMap<String, Bitmap> bitmapCache;

    public CouponAdapter(List<Integral> list, Context context) {
        super(list, context);
        bitmapCache = new HashMap<String, Bitmap>();
        imageLoader = new AsyncImageLoader2();
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        CouponViewHolder holder = null;
        // Holder lookups are done only when a new row is inflated; recycled rows reuse the views
        // stored in the tag.
        if (view == null) {
            holder = new CouponViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_cardno_layout1_simplecoupon_view, null);
            holder.imageView = (ImageView) view.findViewById(R.id.imageview);
            holder.titleView = (TextView) view.findViewById(R.id.textview_title);
            holder.dateView = (TextView) view.findViewById(R.id.textview_date);
            view.setTag(holder);
        } else {
            holder = (CouponViewHolder) view.getTag();
        }
        Integral integral = this.list.get(position);
        String imageUrl = null;
        if(integral.getmSimpleCouponVO() != null){
        	if(!TextUtils.isEmpty(integral.getmSimpleCouponVO().getPicture1())){
        		imageUrl = integral.getmSimpleCouponVO().getPicture1();
        	}
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            if (bitmapCache.get(imageUrl) != null) {
                holder.imageView.setBackgroundDrawable(new BitmapDrawable(bitmapCache.get(imageUrl)));
            } else {
                // The row position goes into the image view's tag and is also passed to the loader
                // along with the same view.
                holder.imageView.setTag(new Integer(position));
                imageLoader.synLimitedSizeRadiusImage(context, imageUrl, 160, 120, position, holder.imageView, true, new BitmapLoadedListener(this));
            }
        } else {
            // Clearing the background stops a recycled row from showing the previous coupon's
            // image.
            holder.imageView.setBackgroundDrawable(null);
        }

        if(integral.getmSimpleCouponVO() != null){
        	holder.titleView.setText(integral.getmSimpleCouponVO().getTitle());
        	holder.dateView.setText(integral.getmSimpleCouponVO().getCouponEndDate());        	
        } else {
        	// Texts are cleared for the same reason when the coupon has no SimpleCouponVO.
        	holder.titleView.setText("");
        	holder.dateView.setText("");
        }

        return view;
    }


}
