/*
 * Load callback that passes a finished result to an optional delegate and then sets it as the
 * view's background. Each step runs only while loader.matchKey accepts the view's tag, as a
 * string, against requestId as a string.
 */
package cn.tormerio.base.utilities;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class DelegatingBackgroundSetter implements ImageLoadListener{
	final AsyncImageLoader2 loader;
	private final ImageLoadListener delegate;

	private final ImageView view;
	private final int requestId;
	
	DelegatingBackgroundSetter(AsyncImageLoader2 outer,
			ImageLoadListener delegate, ImageView view, int requestId) {
		this.loader = outer;
		this.delegate = delegate;
		this.view = view;
		this.requestId = requestId;
	}

	@Override
	public final void imageLoaded(Object object, String url) {
		if(delegate != null &&
				loader.matchKey(view.getTag()+"", requestId + "")){
			this.delegate.imageLoaded(object, url);
		}
		// A null result leaves the background as it was. A non-null result must be a Drawable, or
		// the cast throws.
		if (object != null &&
				loader.matchKey(view.getTag()+"", requestId + "")) {
			this.view
					.setBackgroundDrawable((Drawable) object);
		}
	}

}
