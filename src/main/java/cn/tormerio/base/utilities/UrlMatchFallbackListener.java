/*
 * Image load callback that acts only while the loader says the view's tag still matches the
 * requested URL. It then sets the loaded bitmap as the background, or the fallback drawable
 * resource when the result is null.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * 下载到的图片设为背景, 失败时用默认图片; 仅当 view 的 tag 仍是该地址时
 */
final class UrlMatchFallbackListener implements ImageLoadListener {
	final AsyncImageLoader2 loader;
	private final ImageView view;
	private final String picUrl;
	private final Context context;
	private final int fallbackResId;

	UrlMatchFallbackListener(AsyncImageLoader2 loader, ImageView view, String picUrl, Context context,
			int fallbackResId) {
		this.loader = loader;
		this.view = view;
		this.picUrl = picUrl;
		this.context = context;
		this.fallbackResId = fallbackResId;
	}

	@Override
	public void imageLoaded(Object object, String url) {
		// If the tag has changed since the request, the result is ignored. A null tag compares as
		// the string "null".
		if (loader.matchUrl(view.getTag() + "", picUrl)) {
			view.setBackgroundDrawable(object != null ? new BitmapDrawable((Bitmap) object)
					: context.getResources().getDrawable(fallbackResId));
		}
	}
}
