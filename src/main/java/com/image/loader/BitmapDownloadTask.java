/*
 * Downloads one bitmap off the UI thread and, back on it, shows the bitmap only if the target
 * ImageView still refers to this task. It then puts the bitmap into the memory cache and writes it
 * as a PNG into the disk cache under the URL's hash. Finally it adds the file's size to the
 * running "cacheSize" total in the shared preferences.
 */
package com.image.loader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public final class BitmapDownloadTask extends AsyncTask {
	/**
	 * Held weakly so a pending download does not keep the view alive.
	 */
	private final WeakReference imageViewRef;
	String url;
	final ImageCache imageCache;

	public BitmapDownloadTask(ImageCache imageCache, ImageView imageView) {
		this.imageCache = imageCache;
		imageViewRef = new WeakReference(imageView);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The params are the String[] passed by ImageCache.download, so the cast holds. The URL is
		// kept for the same-URL check in download and for the cache file name.
		this.url = ((String[]) params)[0];
		return ImageCache.downloadBitmap(((String[]) params)[0]);
	}

	@Override
	protected final void onPostExecute(Object bitmap) {
		FileOutputStream fos = null;
		if (isCancelled()) {
			bitmap = null;
		}
		if (this.imageViewRef != null) {
			ImageView imageView = (ImageView) this.imageViewRef.get();
			// If the view was collected, get() gives null and findDownloaderTask returns null. If
			// the view has since been given another task, the check also fails. In both cases the
			// result is dropped.
			if (this == ImageCache.findDownloaderTask(imageView)) {
				imageView.setImageBitmap((Bitmap) bitmap);
				String fileName = String.valueOf(this.url.hashCode());
				File cachedFile = new File(this.imageCache.resolveCacheDir(imageView.getContext()), fileName);
				if (bitmap != null) {
					this.imageCache.bitmapCache.put(cachedFile.getPath(), (Bitmap) bitmap);
				}
				try {
					fos = new FileOutputStream(cachedFile);
					((Bitmap) bitmap).compress(Bitmap.CompressFormat.PNG, 80, fos);
					long cacheSize = ImageCache.prefs.getLong("cacheSize", 0);
					ImageCache.prefs.edit().putLong("cacheSize", cacheSize + cachedFile.length()).commit();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null)
						try {
							fos.close();
						} catch (Exception e) {

						}
				}
			}
		}
	}
}
