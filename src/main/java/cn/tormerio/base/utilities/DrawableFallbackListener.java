/*
 * Sets a loaded Drawable as an ImageView's background, or the fallback resource when loading gave
 * null. Before that it forwards the result to an optional delegate.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 下载到的 Drawable 设为背景, 失败时用默认图片; 仅当 view 仍属于该请求时
 */
final class DrawableFallbackListener implements ImageLoadListener {
	final AsyncImageLoader2 loader;
	private final ImageLoadListener delegate;
	private final ImageView view;
	private final int requestId;
	private final Context context;
	private final int fallbackResId;

	DrawableFallbackListener(AsyncImageLoader2 loader, ImageLoadListener delegate, ImageView view, int requestId,
			Context context, int fallbackResId) {
		this.loader = loader;
		this.delegate = delegate;
		this.view = view;
		this.requestId = requestId;
		this.context = context;
		this.fallbackResId = fallbackResId;
	}

	@Override
	public void imageLoaded(Object object, String url) {
		// The view's tag is compared with requestId through loader.matchKey. When matchKey rejects
		// them, the result is dropped, the delegate is not called and the background is left
		// untouched.
		if (!loader.matchKey(view.getTag() + "", requestId + "")) {
			return;
		}
		if (delegate != null) {
			delegate.imageLoaded(object, url);
		}
		view.setBackgroundDrawable(object != null ? (Drawable) object : context.getResources().getDrawable(fallbackResId));
	}
}
