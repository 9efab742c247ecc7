/*
 * Pool task for AsyncImageLoader. It gets the image through loadImageFromUrl, then stores a
 * SoftReference to it in the loader's shared drawableCache and sends the Drawable to the handler
 * in a message with what set to 0.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class ImageLoadRunnable implements Runnable {

	private final Context ctx;
	private final String imageUrl;
	private final String customizeTabIdString;
	private final boolean needSaveLocal;
	private final Handler handler;
	final AsyncImageLoader loader;

	ImageLoadRunnable(AsyncImageLoader loader, final Context ctx,
			final String imageUrl, final String customizeTabIdString,
			boolean needSaveLocal, final Handler handler) {
		this.loader = loader;
		this.ctx = ctx;
		this.imageUrl = imageUrl;
		this.customizeTabIdString = customizeTabIdString;
		this.needSaveLocal = needSaveLocal;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// 从网络获取数据
		Drawable drawable = AsyncImageLoader.loadImageFromUrl(ctx, imageUrl,
				customizeTabIdString, needSaveLocal);

		// A failed load (null) sends no message, so the callback never fires for it. After release
		// the cache map still exists, so results are still cached and posted.
		if (drawable != null && loader.drawableCache != null) {
			// 缓存下载的图片
			loader.drawableCache.put(imageUrl, new SoftReference<Drawable>(
					drawable));
			Message message = handler.obtainMessage(0, drawable);
			handler.sendMessage(message);
		}
	}

}
