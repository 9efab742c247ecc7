/*
 * Background load of one bitmap for an AppsImageView. With local caching on, it tries the stored
 * file first; otherwise, or on a miss, it downloads and saves the result when caching. On the main
 * thread it puts the bitmap in the shared map, and shows it only if the view still wants that URL.
 */
package cn.tormerio.base.views;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.HashMap;

import cn.tormerio.base.utilities.AsyncImageLoader2;

/**
 * 为 AppsImageView 下载图片(需要时先读、后存本地缓存)
 */
final class AppsImageLoadTask extends AsyncTask<String, Void, Bitmap> {

	private final AppsImageView view;
	private final HashMap<String, Object> imageMap;
	private final boolean needCacheToLocal;
	private String url;

	AppsImageLoadTask(AppsImageView view, HashMap<String, Object> imageMap, boolean needCacheToLocal) {
		this.view = view;
		this.imageMap = imageMap;
		this.needCacheToLocal = needCacheToLocal;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		Bitmap bitmap = needCacheToLocal ? AsyncImageLoader2.getImageFromLocal(view.getContext(), url) : null;
		if (bitmap == null) {
			bitmap = AsyncImageLoader2.loadBitmapFromUrl(url);
			if (bitmap != null && needCacheToLocal) {
				AsyncImageLoader2.saveImageToLocal(view.getContext(), bitmap, url);
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageMap.put(url, bitmap);
			// A view that was asked for another URL in the meantime keeps that image, though the
			// map still receives this one.
			if (url.equals(view.url)) {
				view.showImage(bitmap);
			}
		}
	}
}
