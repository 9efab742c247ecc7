/*
 * A Runnable that produces one bitmap for a url. It first asks the loader for a local copy,
 * otherwise downloads it and saves it when saveToLocal is set. It then posts the result to the
 * handler as a message whose what is 0 and whose obj is the bitmap, which may be null.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapLoaderTask implements Runnable{
	final AsyncImageLoader2 loader; // 上级图片加载管理对象的引用
	private final String url;
	
	private final Context context;
	private final boolean saveToLocal;
	private final Handler handler;
	/**
	 * 构造对象
	 * @param url URL，由调度方法传递过来
	 * @param handler 处理器引用，由调度方法传递过来
	 */
	BitmapLoaderTask(AsyncImageLoader2 outer, Context context, String url,
			boolean isSavedToLocal, Handler handler) {
		this.loader = outer;
		this.context = context;
		this.url = url;
		this.saveToLocal = isSavedToLocal;
		this.handler = handler;
	}
	
	/**
	 * 完成下载工作的方法
	 */
	@Override
	public final void run() {
		try {
			Bitmap bitmap = AsyncImageLoader2.getImageFromLocal(context, url);
			if (bitmap != null) {
				AppsLog.e("fromLocal", bitmap + "");
			}else {
				bitmap = AsyncImageLoader2.loadBitmapFromUrl(url);
				AppsLog.e("toLocal", bitmap + "");
				if (saveToLocal) {
					AsyncImageLoader2.saveImageToLocal(context, bitmap, url);
				}
			}
			// The bitmap travels in msg.obj, which is where ResultDeliveryHandler reads it from.
			Message message = handler.obtainMessage(0, bitmap);
			handler.sendMessage(message);			
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
			// Even after running out of memory a message with a null obj is posted, so the
			// listener still gets a callback and takes its null branch.
			handler.sendMessage(handler.obtainMessage(0, null));
		}
	}
}
