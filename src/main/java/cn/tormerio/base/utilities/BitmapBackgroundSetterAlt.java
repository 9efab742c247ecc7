package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

final class BitmapBackgroundSetterAlt implements ImageLoadListener{
	final AsyncImageLoader2 loader;
	private final ImageLoadListener delegate;

	private final ImageView view;
	private final int requestId;
	
	BitmapBackgroundSetterAlt(AsyncImageLoader2 outer,
			ImageLoadListener delegate, ImageView view, int requestId) {
		this.loader = outer;
		this.delegate = delegate;
		this.view = view;
		this.requestId = requestId;
	}

	@Override
	public final void imageLoaded(Object object, String url) {
		if(delegate != null && 
				loader.matchKey(view.getTag()+"", requestId + "")){
			this.delegate.imageLoaded(object, url);
		}
		if (object != null) {
			if(loader.matchKey(view.getTag()+"", requestId + "")){
				this.view.setBackgroundDrawable(new BitmapDrawable((Bitmap) object));
			}
		} else {// 获取不到图片时清除背景
			if(loader.matchKey(view.getTag()+"", requestId + "")){
				this.view.setBackgroundDrawable(null);
			}
		}
	}
}
