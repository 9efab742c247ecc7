/*
 * Sets a loaded result as an ImageView's background, only while the loader's matchUrl accepts the
 * view's tag against the url given at construction. A null result shows the fallback drawable
 * resource instead. There is no delegate, and the url reported by the loader is ignored.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class UrlMatchBackgroundSetter implements ImageLoadListener{
	final AsyncImageLoader2 loader;
	private final ImageView view;
	private final String url;
	private final Context context;
	private final int fallbackResId;

	UrlMatchBackgroundSetter(AsyncImageLoader2 outer, ImageView view,
			String url, Context context, int fallbackResId) {
		this.loader = outer;
		this.view = view;
		this.url = url;
		this.context = context;
		this.fallbackResId = fallbackResId;
	}

	@Override
	public final void imageLoaded(Object object, String loadedUrl) {
			if (object != null) {
				if(loader.matchUrl(view.getTag()+"", this.url)){
					// Here the result is cast to Drawable, not Bitmap, so whatever delivers it
					// must send a Drawable or a ClassCastException is thrown.
					this.view.setBackgroundDrawable((Drawable)object);
				}
			} else {// 获取不到图片显示默认图片
				if(loader.matchUrl(view.getTag()+"", this.url)){
					this.view.setBackgroundDrawable(context.getResources().getDrawable(fallbackResId));
				}
			}
	}

}
