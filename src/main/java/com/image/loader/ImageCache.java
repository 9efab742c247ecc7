/*
 * Loads remote images into ImageViews through three levels: an in-memory BitmapMemoryCache keyed
 * by cache-file path, PNG files in a disk cache named by the URL's hashCode, and a network fetch
 * in a BitmapDownloadTask. A view is tied to its pending task by setting a DownloadingDrawable
 * that wraps the task. findDownloaderTask reads that drawable back, so a reused view cancels a
 * download for another URL and a finished task can tell whether its result still belongs to the
 * view. The preferences and the cleaner thread are static and shared by every instance.
 */
package com.image.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

import cn.tormerio.base.utilities.BitmapMemoryCache;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class ImageCache {
	BitmapMemoryCache bitmapCache;
	static SharedPreferences prefs;
	static Thread cleanerThread;
	Context context;

	public ImageCache(Context context) {
		// Keeps the application context rather than the one passed in.
		this.context = context.getApplicationContext();
		bitmapCache = new BitmapMemoryCache();
		prefs = this.context.getSharedPreferences("image_cache_info", Context.MODE_MULTI_PROCESS);
		// The cleaner thread is started only when none exists yet, so creating more instances does
		// not start more threads.
		if (cleanerThread == null) {
			cleanerThread = new CacheCleaner(this);
			cleanerThread.start();
		}
	}

	/**
	 * Deletes depth-first, children before their directory, because File.delete does not remove a
	 * directory that still has entries.
	 */
	public final void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory == null) {
			return;
		}
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles()) {
				DeleteRecursive(child);
			}
		try {
			fileOrDirectory.delete();
		} catch (Exception e) {

		}

	}

	public final void download(String url, ImageView imageView) {
		imageView.setBackgroundColor(Color.WHITE);
		boolean isNeedCreate = true;
		BitmapDownloadTask bitmapDownloadTask = findDownloaderTask(imageView);
		if (bitmapDownloadTask != null) {
			String bitmapUrl = bitmapDownloadTask.url;
			// A task's url is null until its doInBackground runs. A pending task with no URL yet,
			// or with a different URL, is cancelled. A task for the same URL is left to finish,
			// and nothing more is done here.
			if ((bitmapUrl == null) || (!(bitmapUrl.equals(url)))) {
				bitmapDownloadTask.cancel(true);
			} else {
				isNeedCreate = false;
			}
		}
		if (!isNeedCreate) {
			return;
		}
		String fileName = String.valueOf(url.hashCode());
		File file = new File(resolveCacheDir(imageView.getContext()), fileName);
		Bitmap bitmap = bitmapCache.get(file.getPath());
		if (bitmap == null) {
			// On a memory miss, the disk file is decoded; if it exists and decodes, it is put into
			// memory under the same path key.
			bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				bitmapCache.put(file.getPath(), bitmap);
			}
		}
		if (bitmap == null) {
			BitmapDownloadTask task = new BitmapDownloadTask(this, imageView);
			DownloadingDrawable downloadingDrawable = new DownloadingDrawable(task);
			// The placeholder is set before execute so that findDownloaderTask finds this task at
			// once, both here on the next call and in the task's onPostExecute.
			imageView.setImageDrawable(downloadingDrawable);
			task.execute(new String[] { url });
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	public final void download(final String url, final ImageView imageView, final int width, final int height) {
		String sizeSuffix = String.format("_r%dx%d", width, height);
		int dot = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length();
		String head = url.substring(0, dot);
		String tail = url.substring(dot, url.length());
		String resizedUrl = head + sizeSuffix + tail;
		// Only a negative width + height, such as -1 and -1, falls back to the unmodified URL.
		download(width + height >= 0 ? resizedUrl : url, imageView);
	}

	static Bitmap downloadBitmap(final String url) {
		DefaultHttpClient client;
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		client = new DefaultHttpClient(params);
		final HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse response = client.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 gives null without reading the body.
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					return BitmapFactory.decodeStream(inputStream);
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (Exception e) {
			// Any exception aborts the request, and the method falls through to null.
			getRequest.abort();
		}
		return null;
	}

	File resolveCacheDir(Context context) {
		String path;
		// With external storage mounted, the cache is <external storage>/<package>/cache/images;
		// otherwise it is the passed context's internal cache directory. The chosen directory is
		// created if missing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + this.context.getPackageName();
		else
			path = "data" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + this.context.getPackageName();

		File file;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			file = new File(path + File.separator + "cache" + File.separator + "images");
		else {
			file = context.getCacheDir();
		}
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	static BitmapDownloadTask findDownloaderTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if ((drawable instanceof DownloadingDrawable)) {
				DownloadingDrawable downloadedDrawable = (DownloadingDrawable) drawable;
				return downloadedDrawable.getBitmapDownloaderTask();
			}
		}
		return null;
	}
}
