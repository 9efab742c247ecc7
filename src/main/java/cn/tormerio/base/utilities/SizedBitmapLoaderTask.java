package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * A Runnable like BitmapLoaderTask, but it first rewrites the url through loader.dealImageURL with
 * the requested width and height. The sized url is used for the local lookup, the download and the
 * save. The result is posted to the handler as a message with what 0 and the bitmap in obj.
 */
final class SizedBitmapLoaderTask implements Runnable{
	final AsyncImageLoader2 loader;
	private final String url;
	private final int width;
	private final int height;
	
	private final Context context;
	private final boolean saveToLocal;
	private final Handler handler;
	/**
	 * 构造对象
	 * @param url URL，由调度方法传递过来
	 * @param width 需要传递的宽度
	 * @param height 需要传递的高度
	 * @param handler 处理器引用，由调度方法传递过来
	 */
	SizedBitmapLoaderTask(AsyncImageLoader2 outer, String url, int width,
			int height, Context context, boolean isSavedToLocal,
			Handler handler) {
		this.loader = outer;
		this.url = url;
		this.width = width;
		this.height = height;
		this.context = context;
		this.saveToLocal = isSavedToLocal;
		this.handler = handler;
	}
	
	/**
	 * 完成下载工作的方法
	 */
	@Override
	public final void run() {
		// Unlike BitmapLoaderTask, an OutOfMemoryError here posts no message, so the listener
		// receives no callback for that request.
		try {
			// Because every later step uses sizedUrl, each size of the same image is stored and
			// found separately.
			String sizedUrl = loader.dealImageURL(url, width, height);
			Bitmap bitmap = AsyncImageLoader2.getImageFromLocal(context, sizedUrl);
			if (bitmap != null) {
				AppsLog.e("fromLocal", bitmap + "");
			} else {
				bitmap = AsyncImageLoader2.loadBitmapFromUrl(sizedUrl);
				AppsLog.e("toLocal", bitmap + "");
				if (saveToLocal) {
					AsyncImageLoader2.saveImageToLocal(context, bitmap, sizedUrl);
				}
			}

			Message message = handler.obtainMessage(0, bitmap);
			handler.sendMessage(message);
		} catch (OutOfMemoryError error) {
			// 出现内存溢出时,会出现异常,所以这里捕捉下,而不是bitmap为空
			error.printStackTrace();
		}
	}
}
