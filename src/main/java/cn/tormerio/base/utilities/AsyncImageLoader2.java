/*
 * Loads remote images into views in two ways. Static helpers download, decode and file-cache
 * bitmaps directly, or go through one lazily built Volley ImageLoader. Instance methods (synImage
 * and the others) build a listener bound to one view and pass it with a URL and key to loadBitmap,
 * loadDrawable or loadLimitedSizeBitmap. Those wrap the listener in a ResultDeliveryHandler and
 * submit a task to a five-thread pool, and the listener later receives the result. Each synImage
 * overload built on loadDrawable also checks the in-memory cache map and sets the background at
 * once. Most listeners and overloads change a view only while its tag string still matches the
 * expected URL or key.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncImageLoader2 {

	/**
	 * Fixed pool of five threads created by each constructor; all instance load requests queue
	 * onto it, so at most five run at once per instance.
	 */
	private ExecutorService executor;
	private final int defaultDensity = DisplayMetrics.DENSITY_DEFAULT;

	/**
	 * Decode subsampling factor read by loadBitmapFromUrl; being static, the int constructor
	 * changes it for every instance at once.
	 */
	public static int sampleSize = 1;

	/**
	 * In-memory results keyed by the caller's key, usually url plus index; the listener-taking
	 * loadBitmap and loadDrawable return a non-null entry from here, and a key mapped to null
	 * counts as a miss.
	 */
	public HashMap<String, Object> cache = new HashMap<String, Object>();
	/**
	 * Created together with mImageLoader on the first getInstanceImageLoader call and reused
	 * afterwards.
	 */
	private static RequestQueue queue;
	private static com.android.volley.toolbox.ImageLoader mImageLoader;
	protected static AsyncImageLoader2 instance = null;

	public AsyncImageLoader2() {
		this.executor = Executors.newFixedThreadPool(5);
	}

	public AsyncImageLoader2(int sampleSize) {
		AsyncImageLoader2.sampleSize = sampleSize;
		this.executor = Executors.newFixedThreadPool(5);
	}

	public static Bitmap getImageFromLocal(Context context, String picUrl) {
		Bitmap bm = null;
		{
			File file = new File(LocalImageManager.getInstance().getStoragePath(context) + context.getPackageName()
					+ "/cachedImages/" + picUrl.substring(picUrl.lastIndexOf("/") + 1)); // 文件路径采用图片网络路径
			Log.i("gg", "file.getAbsolutePath()" + file.getAbsolutePath());
			Log.i("gg", "file.exists()" + file.exists());
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				try {
					InputStream is = new FileInputStream(file);
					bm = BitmapFactory.decodeStream(is, null, options);
					is.close();
					return bm;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * The queue and loader, with a BitmapMemoryCache, are built only when none exists, so the
	 * context from the first call is the one used and later contexts are ignored.
	 */
	public static com.android.volley.toolbox.ImageLoader getInstanceImageLoader(Context mContext) {
		if (mImageLoader == null) {
			queue = Volley.newRequestQueue(mContext);
			mImageLoader = new com.android.volley.toolbox.ImageLoader(queue, new BitmapMemoryCache());
		}
		return mImageLoader;
	}

	/**
	 * A null or empty URL does nothing and leaves the view as it was; otherwise the view is
	 * stretched with FIT_XY and Volley fills it, 0 for both ids meaning no placeholder and no
	 * error image.
	 */
	public static void imageload(Context mContext, ImageView img, String url) {
		if (!TextUtils.isEmpty(url)) {
			img.setScaleType(ScaleType.FIT_XY);
			com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader
					.getImageListener(img, 0, 0);
			getInstanceImageLoader(mContext).get(url, listener);
		}
	}

	/**
	 * Same as the three-argument form, but Volley shows defaultImageResId while loading and
	 * errorImageResId on failure.
	 */
	public static void imageload(Context mContext, ImageView img, String url, int defaultImageResId,
			int errorImageResId) {
		if (!TextUtils.isEmpty(url)) {
			img.setScaleType(ScaleType.FIT_XY);
			com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader
					.getImageListener(img, defaultImageResId, errorImageResId);
			getInstanceImageLoader(mContext).get(url, listener);

		}
	}

	/**
	 * 加载URL图片
	 */
	public static Bitmap loadBitmapFromUrl(String imageUrl) {
		// Blocking download on the calling thread; every exception is swallowed and yields null,
		// as does a stream that cannot be decoded.
		Bitmap bm = null;
		try {
			URL url = new URL(imageUrl);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With sampleSize 4, a 1600x1200 image decodes to 400x300.
			options.inSampleSize = sampleSize;
			bm = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
		return bm;
	}

	/**
	 * 加载URL图片
	 */
	public static Drawable loadDrawableFromUrl(String imageUrl) {
		// Only IOException, which also covers a malformed URL, is caught and gives null; runtime
		// exceptions reach the caller.
		Drawable drawable = null;
		try {
			URL url = new URL(imageUrl);
			InputStream is = url.openStream();
			drawable = Drawable.createFromStream(is, "image.png");
			is.close();
		} catch (IOException e) {
		}
		return drawable;
	}

	/**
	 * save picUrl picture to the local cachedImages folder
	 * 
	 * @param context
	 * @param pic
	 * @param picUrl
	 */
	public static void saveImageToLocal(Context context, Bitmap pic, String picUrl) {
		// Writes pic as PNG to the path getImageFromLocal reads, creating the directory first and
		// overwriting any existing file.
		File dirFile = new File(LocalImageManager.getInstance().getStoragePath(context) + context.getPackageName()
				+ "/cachedImages");
		// mkdir makes only the last level; mkdirs is tried when it fails so that missing parents
		// are built too.
		if (dirFile.exists() == false && !dirFile.mkdir())
			dirFile.mkdirs(); // 创建缓存图片目录

		File file = new File(LocalImageManager.getInstance().getStoragePath(context) + context.getPackageName()
				+ "/cachedImages/" + picUrl.substring(picUrl.lastIndexOf("/") + 1));
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 does not change the output.
			pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			// ImageSaveTask starts only after the file has been written and closed; if any step
			// above throws, it is never started.
			new ImageSaveTask(context, picUrl).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the URL and the url+index key down the bitmap path with a
	 * FixedWidthLinearBackgroundSetter around the caller's listener; no cache lookup happens here.
	 */
	public void FlexiFormsynImage(final Context mContext, String url, final int index, ImageView view,
			boolean needsaveToLocal, ImageLoadListener imageLoadListener) {
		loadBitmap(mContext, url, url + index, new FixedWidthLinearBackgroundSetter(this, imageLoadListener, view,
				index), needsaveToLocal);
	}

	/**
	 * Same flow as FlexiFormsynImage, with a ScaledRelativeBackgroundSetter receiving the result.
	 */
	public void MachatsynImage(final Context mContext, String url, final int index, ImageView view,
			boolean needsaveToLocal, ImageLoadListener imageLoadListener) {
		loadBitmap(mContext, url, url + index, new ScaledRelativeBackgroundSetter(this, imageLoadListener, view, index),
				needsaveToLocal);
	}

	/**
	 * Same flow again; FitSizeRelativeBackgroundSetter also gets the context.
	 */
	public void MachatsynImages(final Context mContext, String url, final int index, ImageView view,
			boolean needsaveToLocal, ImageLoadListener imageLoadListener) {
		loadBitmap(mContext, url, url + index, new FitSizeRelativeBackgroundSetter(this, imageLoadListener, view,
				index, mContext), needsaveToLocal);
	}

	// 处理图片url
	public String dealImageURL(String picUrl, int width, int height) {
		StringBuffer picURL = new StringBuffer();
		String fileSuffix = String.format("_r%dx%d", width, height);
		if (!TextUtils.isEmpty(picUrl)) {
			int dot = picUrl.lastIndexOf(".") > picUrl.lastIndexOf("/") ? picUrl.lastIndexOf(".") : picUrl.length();
			String pictureSuffix = picUrl.substring(dot, picUrl.length());
			picURL.append(picUrl.substring(0, dot));
			picURL.append(fileSuffix);
			picURL.append(pictureSuffix);
			picUrl = picURL.toString();
		}
		return picUrl;
	}

	/**
	 * Returns a non-null cached object for key immediately; otherwise it submits a BitmapFetchTask
	 * and returns null, so callers must treat null as pending and wait for the listener.
	 */
	public Object loadBitmap(final String url, final String key, ImageLoadListener imageLoadListener) {
		if (cache.containsKey(key)) {
			Object bitmap = cache.get(key);
			if (bitmap != null) {
				return bitmap;
			}
		}
		ResultDeliveryHandler resultDeliveryHandler = new ResultDeliveryHandler(this, imageLoadListener, url);
		executor.submit(new BitmapFetchTask(this, url, key, resultDeliveryHandler));
		return null;
	}

	/**
	 * Always submits a BitmapLoaderTask without consulting the cache map; the result reaches the
	 * listener through a ResultDeliveryHandler built from it and picUrl.
	 */
	public void loadBitmap(final Context context, final String picUrl, final String key,
			ImageLoadListener imageLoadListener, boolean needCacheToLocal) {
		ResultDeliveryHandler resultDeliveryHandler = new ResultDeliveryHandler(this, imageLoadListener, picUrl);
		executor.submit(new BitmapLoaderTask(this, context, picUrl, needCacheToLocal, resultDeliveryHandler));
	}

	/**
	 * Same cache check as the first loadBitmap, but a miss submits a DrawableLoaderTask.
	 */
	public Object loadDrawable(final String url, final String key, ImageLoadListener imageLoadListener) {
		if (cache.containsKey(key)) {
			Object bitmap = cache.get(key);
			if (bitmap != null) {
				return bitmap;
			}
		}
		ResultDeliveryHandler resultDeliveryHandler = new ResultDeliveryHandler(this, imageLoadListener, url);
		executor.submit(new DrawableLoaderTask(this, url, key, resultDeliveryHandler));
		return null;
	}

	/**
	 * Submits a SizedBitmapLoaderTask carrying the width and height limits; there is no cache
	 * lookup.
	 */
	public void loadLimitedSizeBitmap(final Context context, final String urlImage, final String key,
			final int limitWidth, int limitHeight, ImageLoadListener imageLoadListener, boolean needCacheToLocal) {
		ResultDeliveryHandler resultDeliveryHandler = new ResultDeliveryHandler(this, imageLoadListener, urlImage);
		executor.submit(new SizedBitmapLoaderTask(this, urlImage, limitWidth, limitHeight, context, needCacheToLocal,
				resultDeliveryHandler));
	}

	/**
	 * Two nulls match here, unlike matchUrl. Callers pass view.getTag() + "", which is never null,
	 * so an untagged view compares as the text "null".
	 */
	public boolean matchKey(String key1, String key2) {
		if ((key1 != null && key2 != null && key1.equals(key2)) || (key1 == null && key2 == null)) {
			return true;
		}
		return false;
	}

	/**
	 * Null on either side never matches.
	 */
	public boolean matchUrl(String url1, String url2) {
		if ((url1 != null && url2 != null && url1.equals(url2))) {
			return true;
		}
		return false;
	}

	/**
	 * Sets a cached drawable at once, or clears the background while the load is pending;
	 * BackgroundSetListener sets it later only if a drawable arrives.
	 */
	public void synImage(final Context context, String url, final int index, final ImageView view) {
		Object d = loadDrawable(url, url + index, new BackgroundSetListener(this, view));
		if (d != null) {
			view.setBackgroundDrawable((Drawable) d);
		} else {
			view.setBackgroundDrawable(null);
		}
	}

	/**
	 * The immediate drawable or default resource is applied only while the view's tag string
	 * equals url, so a view retagged for another URL keeps its background.
	 */
	public void synImage(final Context context, String url, final int index, final ImageView view, int defaultResId) {
		Object d = loadDrawable(url, url + index, new UrlMatchBackgroundSetter(this, view, url, context, defaultResId));
		if (d != null) {
			if (matchUrl(view.getTag() + "", url)) {
				view.setBackgroundDrawable((Drawable) d);
			}
		} else {
			if (matchUrl(view.getTag() + "", url)) {
				view.setBackgroundDrawable(context.getResources().getDrawable(defaultResId));
			}
		}
	}

	/**
	 * The view's tag is compared with the index as text, so a tag of 3 matches index 3.
	 */
	public void synImage(final Context context, String url, final int index, final ImageView view, int defaultResId,
			ImageLoadListener imageLoadListener) {
		Object d = loadDrawable(url, url + index, new DrawableFallbackListener(this, imageLoadListener, view, index,
				context, defaultResId));
		if (d != null) {
			if (matchKey(view.getTag() + "", index + "")) {
				view.setBackgroundDrawable((Drawable) d);
			}
		} else {
			if (matchKey(view.getTag() + "", index + "")) {
				view.setBackgroundDrawable(context.getResources().getDrawable(defaultResId));
			}
		}
	}

	/**
	 * Bitmap path; TagCheckedFallbackListener later applies the result or defaultResId only while
	 * the tag still equals picUrl.
	 */
	public void synImage(final Context context, String picUrl, final int index, final ImageView view,
			int defaultResId, boolean needCacheToLocal) {
		loadBitmap(context, picUrl, picUrl + index, new TagCheckedFallbackListener(this, view, picUrl, context,
				defaultResId), needCacheToLocal);
	}

	public void synImage(final Context context, String picUrl, final int index, final ImageView view,
			int defaultResId, boolean needCacheToLocal, ImageLoadListener imageLoadListener) {
		loadBitmap(context, picUrl, picUrl + index, new ResourceFallbackBackgroundSetter(this, imageLoadListener, view, index,
				context, defaultResId), needCacheToLocal);
	}

	/**
	 * With no default resource, a pending load clears the background of a matching view.
	 */
	public void synImage(final Context context, String url, final int index, final ImageView view,
			ImageLoadListener imageLoadListener) {
		Object d = loadDrawable(url, url + index, new DelegatingBackgroundSetter(this, imageLoadListener, view, index));
		if (d != null) {
			if (matchKey(view.getTag() + "", index + "")) {
				view.setBackgroundDrawable((Drawable) d);
			}
		} else {
			if (matchKey(view.getTag() + "", index + "")) {
				view.setBackgroundDrawable(null);
			}
		}
	}

	public void synImage(final Context context, String picUrl, final int index, final ImageView view,
			boolean needCacheToLocal) {
		loadBitmap(context, picUrl, picUrl + index, new ViewBackgroundListener(this, view, picUrl), needCacheToLocal);
	}

	public void synImage(final Context context, String url, final int index, final ImageView view,
			boolean needCacheToLocal, ImageLoadListener imageLoadListener) {
		loadBitmap(context, url, url + index, new ImageDrawableSetter(this, imageLoadListener, view, index),
				needCacheToLocal);
	}

	/**
	 * The caller's key replaces url+index for the cache lookup, while the tag is still matched
	 * against url.
	 */
	public void synImage(final Context context, String url, final String key, final ImageView view, int defaultResId) {
		Object d = loadDrawable(url, key, new TagCheckedBackgroundListener(this, view, url, context, defaultResId));
		if (d != null) {
			if (matchUrl(view.getTag() + "", url)) {
				view.setBackgroundDrawable((Drawable) d);
			}
		} else {
			if (matchUrl(view.getTag() + "", url)) {
				view.setBackgroundDrawable(context.getResources().getDrawable(defaultResId));
			}
		}
	}

	/**
	 * Here the tag is matched against key rather than url, both immediately and in
	 * KeyMatchFallbackListener.
	 */
	public void synImage(final Context context, String url, final String key, final ImageView view, int defaultResId,
			ImageLoadListener imageLoadListener) {
		Object d = loadDrawable(url, key, new KeyMatchFallbackListener(this, imageLoadListener, view, key, context,
				defaultResId));
		if (d != null) {
			if (matchKey(view.getTag() + "", key)) {
				view.setBackgroundDrawable((Drawable) d);
			}
		} else {
			if (matchKey(view.getTag() + "", key)) {
				view.setBackgroundDrawable(context.getResources().getDrawable(defaultResId));
			}
		}
	}

	public void synImage(final Context context, String picUrl, final String key, final ImageView view, int defaultResId,
			boolean needCacheToLocal) {
		loadBitmap(context, picUrl, key, new UrlMatchFallbackListener(this, view, picUrl, context, defaultResId),
				needCacheToLocal);
	}

	public void synImage(final Context context, String picUrl, final String key, final ImageView view, int defaultResId,
			boolean needCacheToLocal, ImageLoadListener imageLoadListener) {
		loadBitmap(context, picUrl, key, new UrlResourceFallbackBackgroundSetter(this, imageLoadListener, view, key, context,
				defaultResId), needCacheToLocal);
	}

	public void synImageRelativeLayoutResize(final Context context, String picUrl, final int index,
			final ImageView view, boolean needCacheToLocal, ImageLoadListener imageLoadListener) {
		loadBitmap(context, picUrl, picUrl + index, new RelativeLayoutResizeListener(this, view, picUrl),
				needCacheToLocal);
	}

	public void synImageResize(final Context context, String picUrl, final int index, final ImageView view,
			boolean needCacheToLocal, ImageLoadListener imageLoadListener) {
		loadBitmap(context, picUrl, picUrl + index, new ResizeImageListener(this, view, picUrl), needCacheToLocal);
	}

	public void synImageRound(final Context context, String url, final int index, final ImageView view,
			boolean needCacheToLocal, ImageLoadListener imageLoadListener) {
		loadBitmap(context, url, url + index, new RoundedBitmapBackgroundSetter(this, imageLoadListener, view, index),
				needCacheToLocal);
	}

	// 指定大小的,即需要在加载前知道显示区域的大小,对图片进行适当的加载
	public void synLimitedSizeImage(final Context context, String urlImage, int widthLimit, int heightLimit,
			final int index, final ImageView view, boolean needCacheToLocal, ImageLoadListener imageLoadListener) {
		loadLimitedSizeBitmap(context, urlImage, urlImage + index, widthLimit, heightLimit,
				new BitmapBackgroundSetter(this, imageLoadListener, view, index), needCacheToLocal);
	}

	public void synLimitedSizeRadiusImage(final Context context, String urlImage, int widthLimit, int heightLimit,
			final int index, final ImageView view, boolean needCacheToLocal, ImageLoadListener imageLoadListener) {
		loadLimitedSizeBitmap(context, urlImage, urlImage + index, widthLimit, heightLimit,
				new RoundedBitmapBackgroundSetter(this, imageLoadListener, view, index), needCacheToLocal);
	}

	/**
	 * roundSize goes to RoundedCornerBackgroundSetter; synLimitedSizeRadiusImage passes no radius.
	 */
	public void synLimitedSizeRadiusImageWithRoundSize(final Context context, String urlImage, int widthLimit,
			int heightLimit, final int index, final ImageView view, boolean needCacheToLocal, int roundSize,
			ImageLoadListener imageLoadListener) {
		loadLimitedSizeBitmap(context, urlImage, urlImage + index, widthLimit, heightLimit,
				new RoundedCornerBackgroundSetter(this, imageLoadListener, view, index, roundSize), needCacheToLocal);
	}
}
