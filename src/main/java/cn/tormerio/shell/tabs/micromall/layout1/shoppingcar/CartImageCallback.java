/*
 * Receives finished image loads for the cart list. It rounds the corners of each loaded bitmap and
 * stores the result in the owning adapter's bitmap cache under its URL.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.graphics.Bitmap;

import cn.tormerio.base.utilities.ImageLoadListener;
import cn.tormerio.base.utilities.AppsUtils;

final class CartImageCallback implements ImageLoadListener {
    final CartListAdapter owner;

    CartImageCallback(CartListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void imageLoaded(Object imageInfo, String imageUrl) {
        // A null load result is ignored. The callback only fills the cache and never sets an image
        // on a view.
        if (imageInfo != null) {
            Bitmap bitmap = AppsUtils
                    .getRoundedCornerBitmap((Bitmap) imageInfo);
            if (bitmap != null) {
                owner.bitmapCache.put(imageUrl, bitmap);
            }
        }
    }
}
