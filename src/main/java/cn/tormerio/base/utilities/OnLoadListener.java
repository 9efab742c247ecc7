/*
 * Callback interface whose default imageLoaded turns the generic loader result into two outcomes:
 * a non-null object is cast to Bitmap and reported as a success, and null is reported as no
 * result.
 */
package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * 图片加载的回调: 加载到图片时 onLoadSuccess, 加载不到时 onLoadNoResult(index 为请求的序号 0)
 */
public interface OnLoadListener extends ImageLoadListener {

	void onLoadSuccess(int index, ImageView imagebtn, Bitmap bitmap, AnimationDrawable animationDrawable);

	void onLoadNoResult(int index, ImageView imagebtn);

	@Override
	default void imageLoaded(Object object, String url) {
		if (object != null) {
			// This default path always passes index 0, no ImageView and no animation.
			onLoadSuccess(0, null, (Bitmap) object, null);
		} else {
			onLoadNoResult(0, null);
		}
	}
}
