package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageLoadHandler extends Handler {
	final AsyncImageLoader2 loader;
	private final ImageLoadListener listener;
	private final String url;

	ImageLoadHandler(AsyncImageLoader2 loader, ImageLoadListener listener, String url) {
		this.loader = loader;
		this.listener = listener;
		this.url = url;
	}

	@Override
	public void handleMessage(Message msg) {
		Bitmap bm = (Bitmap) msg.obj;
		listener.imageLoaded(bm, url);
	}
}
