/*
 * Image-load listener bound to a coupon detail fragment; its imageLoaded callback takes no action
 * on the image or URL.
 */
package cn.tormerio.shell.tabs.cardno.layout1.simplecoupon;

import cn.tormerio.base.utilities.ImageLoadListener;

final class DetailImageCallback implements ImageLoadListener {
    final CardNoLayout1FragmentSimpleCouponDetail detail;

    DetailImageCallback(CardNoLayout1FragmentSimpleCouponDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void imageLoaded(Object obj, String imageUrl) {
    }
}
