/*
 * Callback that passes the loaded Drawable together with its URL and an extra string.
 */
package cn.tormerio.base.utilities;

import android.graphics.drawable.Drawable;

/**
 * AsyncImageLoader 图片加载完成的回调
 */
public interface ImageLoadCallback {

	void imageLoaded(Drawable imageDrawable, String imageUrl, String extra);

}
