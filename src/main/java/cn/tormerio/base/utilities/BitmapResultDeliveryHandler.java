package cn.tormerio.base.utilities;

import android.os.Handler;
import android.os.Message;

final class BitmapResultDeliveryHandler extends Handler{
	final AsyncImageLoader2 loader;
	private final ImageLoadListener delegate;
	private final String url;
	
	BitmapResultDeliveryHandler(AsyncImageLoader2 outer,
			ImageLoadListener delegate, String url) {
		this.loader = outer;
		this.delegate = delegate;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message msg) {
		delegate.imageLoaded(msg.obj, url);
	}
}
