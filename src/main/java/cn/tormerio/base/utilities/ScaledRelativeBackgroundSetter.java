/*
 * Sets a loaded bitmap as an ImageView's background and sizes the view to the full
 * AppsFragmentContainerActivity.screenWidth, with a height that keeps the bitmap's aspect ratio.
 * It centres the view vertically in a RelativeLayout parent. All of this happens only while
 * matchKey accepts the view's tag against the request id, and a null result clears the background.
 */
package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.tormerio.base.AppsFragmentContainerActivity;

final class ScaledRelativeBackgroundSetter implements ImageLoadListener{
	final AsyncImageLoader2 loader;
	private final ImageLoadListener delegate;

	private final ImageView view;
	private final int requestId;
	
	ScaledRelativeBackgroundSetter(AsyncImageLoader2 outer,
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
				Bitmap bm=(Bitmap) object;
				// For example, a 480x320 bitmap on a 720 px screen gives 320/480*720 = 480. A
				// screenWidth still at 0 yields a zero-sized view.
				int h=(int) (((float)bm.getHeight()/(float)bm.getWidth())* AppsFragmentContainerActivity.screenWidth);
				RelativeLayout.LayoutParams FL = new RelativeLayout.LayoutParams(AppsFragmentContainerActivity.screenWidth, h);
				FL.addRule(RelativeLayout.CENTER_VERTICAL);//居中
				view.setLayoutParams(FL);
				this.view.setBackgroundDrawable(new BitmapDrawable((Bitmap) object));
			}
		} else {// 获取不到图片时清除背景
			if(loader.matchKey(view.getTag()+"", requestId + "")){
				this.view.setBackgroundDrawable(null);
			}
		}
	}

}
