/*
 * Callback for the bitmap-loading synImage overload. It sets the view's background to the result,
 * or to the default resource when the result is null, only while the view's tag string equals the
 * captured picUrl. An untagged view compares as the text "null" and is left alone.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class TagCheckedFallbackListener implements ImageLoadListener {
	final AsyncImageLoader2 loader;
	private final ImageView view;
	private final Context context;
	private final int defaultDrawableId;
	private final String picUrl;

	TagCheckedFallbackListener(AsyncImageLoader2 loader, ImageView view, String picUrl, Context context,
			int defaultDrawableId) {
		this.loader = loader;
		this.view = view;
		this.picUrl = picUrl;
		this.context = context;
		this.defaultDrawableId = defaultDrawableId;
	}

	@Override
	public void imageLoaded(Object d, String url) {
		if (d != null) {
			if (loader.matchUrl(view.getTag() + "", picUrl)) {
				view.setBackgroundDrawable((Drawable) d);
			}
		} else {
			if (loader.matchUrl(view.getTag() + "", picUrl)) {
				view.setBackgroundDrawable(context.getResources().getDrawable(defaultDrawableId));
			}
		}
	}
}
