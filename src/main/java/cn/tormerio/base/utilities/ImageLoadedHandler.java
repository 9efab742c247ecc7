/*
 * Delivers a loaded Drawable (message.obj) to ImageLoadCallback.imageLoaded on the thread that
 * created this handler, together with the url and extra string captured at construction.
 */
package cn.tormerio.base.utilities;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class ImageLoadedHandler extends Handler {

	private final ImageLoadCallback listener;
	private final String url;
	private final String extra;
	final AsyncImageLoader loader;

	ImageLoadedHandler(AsyncImageLoader loader, ImageLoadCallback listener,
			String url, String extra) {
		super();
		this.loader = loader;
		this.listener = listener;
		this.url = url;
		this.extra = extra;
	}

	@Override
	public final void handleMessage(Message message) {
		listener.imageLoaded((Drawable) message.obj, url, extra);
	}

}
