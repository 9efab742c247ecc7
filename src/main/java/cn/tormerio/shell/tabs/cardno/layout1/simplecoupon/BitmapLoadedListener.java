/*
 * Takes an image loaded for a URL, rounds its corners, and stores the resulting Bitmap in the
 * adapter's bitmapCache under that same URL.
 */
package cn.tormerio.shell.tabs.cardno.layout1.simplecoupon;

import android.graphics.Bitmap;

import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.ImageLoadListener;

final class BitmapLoadedListener implements ImageLoadListener {
    final CouponAdapter adapter;

    BitmapLoadedListener(CouponAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void imageLoaded(Object image, String url) {
        Bitmap bitmap = (Bitmap) image;
        if (image != null) {
            bitmap = AppsUtils.getRoundedCornerBitmap(bitmap);

            // If the rounding returns null, nothing is cached, so a later lookup for this URL
            // still misses.
            if (bitmap != null) {
                this.adapter.bitmapCache.put(url, bitmap);
            }
        }

    }
}
