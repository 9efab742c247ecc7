/*
 * In-memory LRU cache of decoded bitmaps keyed by URL, used as Volley's ImageLoader cache.
 */
package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley 图片加载的内存缓存
 */
public final class BitmapMemoryCache extends LruCache<String, Bitmap> implements ImageCache {

	public BitmapMemoryCache() {
		// Capacity is one eighth of the maximum heap in bytes; for example, a 64 MB heap allows 8
		// MB of bitmaps.
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// Each entry counts bytes per row times height; a 100×100 ARGB_8888 bitmap counts 400 ×
		// 100 = 40,000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
