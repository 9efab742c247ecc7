/*
 * Callback that sets a view's background to the loaded drawable, or to the fallback resource when
 * the result is null. It does so only while the view's tag string equals the URL captured at
 * construction; the loadedUrl argument plays no part in the match.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class TagCheckedBackgroundListener implements ImageLoadListener {
	final AsyncImageLoader2 loader;
	private final ImageView view;
	private final Context context;
	private final int fallbackResId;
	private final String url;

	TagCheckedBackgroundListener(AsyncImageLoader2 loader, ImageView view, String url, Context context,
			int fallbackResId) {
		this.loader = loader;
		this.view = view;
		this.url = url;
		this.context = context;
		this.fallbackResId = fallbackResId;
	}

	@Override
	public void imageLoaded(Object d, String loadedUrl) {
		if (d != null) {
			if (loader.matchUrl(view.getTag() + "", url)) {
				view.setBackgroundDrawable((Drawable) d);
			}
		} else {
			if (loader.matchUrl(view.getTag() + "", url)) {
				view.setBackgroundDrawable(context.getResources().getDrawable(fallbackResId));
			}
		}
	}
}
