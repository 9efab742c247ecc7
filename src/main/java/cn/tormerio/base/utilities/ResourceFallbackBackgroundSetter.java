/*
 * Load callback that passes the result to an optional delegate, then sets the view's background to
 * the loaded Bitmap, or to the drawable with fallbackResId when the result is null.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

final class ResourceFallbackBackgroundSetter implements ImageLoadListener{
	final AsyncImageLoader2 loader;
	private final ImageLoadListener delegate;

	private final ImageView view;
	private final int requestId;
	/**
	 * Used only to look up fallbackResId when no image arrives.
	 */
	private final Context context;
	private final int fallbackResId;
	
	ResourceFallbackBackgroundSetter(AsyncImageLoader2 outer,
			ImageLoadListener delegate, ImageView view, int requestId,
			Context context, int fallbackResId) {
		this.loader = outer;
		this.delegate = delegate;
		
		this.view = view;
		this.requestId = requestId;
		this.context = context;
		this.fallbackResId = fallbackResId;
	}

	@Override
	public final void imageLoaded(Object object, String url) {
		// The delegate and the view are touched only when loader.matchKey accepts the view's tag,
		// turned into a string (a null tag becomes "null"), against requestId as a string.
		if(delegate != null &&
				loader.matchKey(view.getTag()+"", requestId + "")){
			this.delegate.imageLoaded(object, url);
		}
		if (object != null) {
			if(loader.matchKey(view.getTag()+"", requestId + "")){
				this.view.setBackgroundDrawable(new BitmapDrawable((Bitmap) object));
			}
		} else {// 获取不到图片显示默认图片
			if(loader.matchKey(view.getTag()+"", requestId + "")){
				// The fallback resource is read again on every null result rather than held by
				// this object.
				this.view.setBackgroundDrawable(context.getResources().getDrawable(fallbackResId));
			}
		}
	}

}
