/*
 * Callback that sets a view's background to the loaded drawable; a null result leaves the current
 * background untouched, with no tag check.
 */
package cn.tormerio.base.utilities;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class BackgroundSetListener implements ImageLoadListener {
	final AsyncImageLoader2 loader;
	private final ImageView view;

	BackgroundSetListener(AsyncImageLoader2 loader, ImageView view) {
		this.loader = loader;
		this.view = view;
	}

	@Override
	public void imageLoaded(Object d, String url) {
		if (d != null) {
			view.setBackgroundDrawable((Drawable) d);
		}
	}

}
