/*
 * Downloads one bitmap through AsyncImageLoader2 and stores it in the loader's cache under key. It
 * then sends the bitmap to the handler as the obj of a message with what 0.
 */
package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * 下载图片, 放入缓存后交给 handler
 */
final class BitmapFetchTask implements Runnable {

	final AsyncImageLoader2 loader;
	private final String url;
	private final String key;
	private final Handler handler;

	BitmapFetchTask(AsyncImageLoader2 loader, String url, String key, Handler handler) {
		this.loader = loader;
		this.url = url;
		this.key = key;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			Bitmap bitmap = AsyncImageLoader2.loadBitmapFromUrl(url);
			loader.cache.put(key, bitmap);
			handler.sendMessage(handler.obtainMessage(0, bitmap));
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}
	}
}
