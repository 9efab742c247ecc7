/*
 * Image load callback that forwards a result to an optional delegate, then sets the loaded
 * Drawable as the view's background, or the fallback resource when the result is null.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 下载到的 Drawable 设为背景, 失败时用默认图片; 仅当 view 的 tag 仍是该 key 时
 */
final class KeyMatchFallbackListener implements ImageLoadListener {
	final AsyncImageLoader2 loader;
	private final ImageLoadListener delegate;
	private final ImageView view;
	private final String key;
	private final Context context;
	private final int fallbackResId;

	KeyMatchFallbackListener(AsyncImageLoader2 loader, ImageLoadListener delegate, ImageView view, String key,
			Context context, int fallbackResId) {
		this.loader = loader;
		this.delegate = delegate;
		this.view = view;
		this.key = key;
		this.context = context;
		this.fallbackResId = fallbackResId;
	}

	@Override
	public void imageLoaded(Object object, String url) {
		// The tag is converted to a string (a null tag becomes "null") and checked with the
		// loader's key matcher. On a mismatch the result is dropped entirely, so neither the
		// delegate nor the view is touched.
		if (!loader.matchKey(view.getTag() + "", key)) {
			return;
		}
		if (delegate != null) {
			delegate.imageLoaded(object, url);
		}
		view.setBackgroundDrawable(object != null ? (Drawable) object : context.getResources().getDrawable(fallbackResId));
	}
}
