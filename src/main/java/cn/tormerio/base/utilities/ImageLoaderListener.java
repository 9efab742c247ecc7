/*
 * The default imageLoaded casts the object to Bitmap, passes a null view and reports success only
 * when the object is non-null.
 */
package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载完成的回调: 得到图片(加载不到时为 null)和是否成功
 */
public interface ImageLoaderListener extends ImageLoadListener {

	void onImageLoaderFinished(Bitmap bitmap, View v, boolean isSuc);

	@Override
	default void imageLoaded(Object object, String url) {
		onImageLoaderFinished((Bitmap) object, null, object != null);
	}
}
