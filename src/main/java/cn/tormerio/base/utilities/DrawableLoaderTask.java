/*
 * Runnable that downloads a drawable from url, stores it in the loader's cache under key, then
 * hands it to the handler as a message with what 0 and the drawable as obj.
 */
package cn.tormerio.base.utilities;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableLoaderTask implements Runnable{
	final AsyncImageLoader2 loader;
	
	private final String url;
	private final String key;
	private final Handler handler;
	
	DrawableLoaderTask(AsyncImageLoader2 outer, String url, String key,
			Handler handler) {
		this.loader = outer;
		this.url = url;
		this.key = key;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			Drawable drawable = AsyncImageLoader2.loadDrawableFromUrl(url);
			loader.cache.put(key, drawable);
			Message message = handler.obtainMessage(0, drawable);
			handler.sendMessage(message);
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}
	}

}
