/*
 * Loads images by URL into Drawables without blocking the caller. loadDrawable returns a Drawable
 * at once if its soft reference in drawableCache is still alive. Otherwise it queues an
 * ImageLoadRunnable on the thread pool and returns null. The runnable calls the static
 * loadImageFromUrl, stores the result in drawableCache and posts it through an ImageLoadedHandler
 * to the callback. loadImageFromUrl keeps a file per image in the app cache directory and reuses
 * it on later calls. release clears the soft references and drops the pool, so loadDrawable is not
 * usable after it.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/****************************************************************************************
 * 异步图片下载(使用了多线程)
 * 
 */
public final class AsyncImageLoader {
	/**
	 * Keyed by the full imageUrl and filled from pool threads by ImageLoadRunnable. The garbage
	 * collector may clear a SoftReference, so a key can remain while its referent is null.
	 */
	HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();
	// BlockingQueue 阻塞队列
	// LinkedBlockingQueue 基于链接的可选的上界的阻塞队列
	private BlockingQueue taskQueue = new LinkedBlockingQueue();
	/**
	 * Core and maximum size are both 50, so the pool never grows past 50 threads and further tasks
	 * wait in the unbounded taskQueue.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(50, 50, 180,
			TimeUnit.SECONDS, this.taskQueue);

	{
		// Lets even core threads end after 180 idle seconds, so an idle loader holds no threads.
		executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * ImageUtils.getPhotoFromPath reads back the files that loadImageFromUrl saves here when
	 * needSaveLocal is set.
	 */
	public static final String photoDir = Environment
			.getExternalStorageDirectory() + "/photosShow";

	/**
	 * 从指定的imageUrl获取Drawable对象
	 * 
	 * @return Drawable
	 */
	public static Drawable loadImageFromUrl(Context ctx, String imageUrl,
			String customizeTabIdString, boolean needSaveLocal) {
		if (null == imageUrl) {
			return null;
		}
		String newImage = "";
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 同时设置才会有效
		options.inPurgeable = true;
		// 当系统内存不够时候图片自动被回收
		options.inInputShareable = true;
		if (imageUrl != null && imageUrl.length() != 0) {
			newImage = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		}
		String filePath = ctx.getCacheDir() + "/" + newImage;
		File file = new File(ctx.getCacheDir(), newImage);
		// If the file already exists, the else branch decodes it with no network access.
		if (!file.exists() && !file.isDirectory()) {
			FileOutputStream outPut = null;
			InputStream ins = null;
			try {
				outPut = new FileOutputStream(file);
				// Downloads from the address returned by ImageCacheUtils.dealImageURL, not from
				// the raw imageUrl, and copies it byte by byte into the cache file.
				ins = new URL(ImageCacheUtils.dealImageURL(
						imageUrl, customizeTabIdString)).openStream();
				int current;
				while ((current = ins.read()) != -1) {
					outPut.write(current);
				}
				// Fetches the raw imageUrl a second time, decodes it and re-encodes it as JPEG at
				// quality 80 into photoDir. Nothing is written there unless the status is 200 and
				// decoding gives a bitmap.
				if (needSaveLocal) {
					File dir = new File(photoDir);
					if (!dir.exists()) {
						dir.mkdir();
					}
					// 拿个空文件对象
					File fileToSave = new File(dir, newImage);
					HttpResponse response = new DefaultHttpClient()
							.execute(new HttpGet(imageUrl));
					// 状态码为200时解析网络流
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						ins = response.getEntity().getContent();
						Bitmap photo = BitmapFactory.decodeStream(ins, null,
								options);
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(fileToSave));
						if (photo != null) {
							photo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						}
						ins.close();
						bos.close();
					}
				}
				outPut.close();
				ins.close();
				return Drawable.createFromPath(file.toString());
			} catch (IOException e) {
				Log.e("AsyncImageLoader", e.toString());
				IOUtils.closeQuietly(outPut);
				IOUtils.closeQuietly(ins);
				file.delete();
				return null;
			}
		} else {
			return Drawable.createFromPath(file.toString());
		}

	}

	/**
	 * 1.如果缓存过就从缓存中取出数据 2.如果没有缓存过就重新下载数据并缓存
	 * 
	 * @return Drawable
	 */
	public Drawable loadDrawable(final Context ctx, final String imageUrl,
			final String customizeTabIdString, boolean needSaveLocal,
			final ImageLoadCallback imageCalback) {
		// 如果缓存过就从缓存中取出数据
		if (drawableCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = drawableCache
					.get(imageUrl);
			// On a cache hit the Drawable is returned synchronously and the callback is never
			// called.
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		// The handler binds to the calling thread's Looper, so imageLoaded runs on the thread that
		// called loadDrawable.
		final Handler handler = new ImageLoadedHandler(this, imageCalback,
				imageUrl, customizeTabIdString);

		// 线程池执行任务,第二次操作时就会直接从缓存中取数据
		// 使用ThreadPoolExecutor执行异步任务
		executor.execute(new ImageLoadRunnable(AsyncImageLoader.this, ctx,
				imageUrl, customizeTabIdString, needSaveLocal, handler));
		// Null means the image will arrive later through imageCalback.
		return null;
	}

	/**
	 * 释放缓存
	 */
	public void release() {
		// Only clears the referents; the keys stay, so later lookups find null and download again.
		if (drawableCache != null && drawableCache.size() > 0) {
			Set set = drawableCache.entrySet();
			for (Iterator it = set.iterator(); it.hasNext();) {
				Map.Entry mapentry = (Map.Entry) it.next();
				SoftReference<Drawable> softReference = (SoftReference<Drawable>) mapentry
						.getValue();
				softReference.clear();
			}
		}
		if (taskQueue != null) {
			taskQueue.clear();
			taskQueue = null;
		}
		if (executor != null) {
			// Already queued tasks still run after shutdown, although taskQueue has been cleared
			// just before.
			executor.shutdown();
			executor = null;
		}
	}

}
