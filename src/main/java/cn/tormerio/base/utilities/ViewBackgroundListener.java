/*
 * Image load callback that sets a loaded bitmap as the view's background, but only while the
 * view's tag still matches the requested URL. A null result leaves the view unchanged.
 */
package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * 下载到的图片设为背景; 仅当 view 的 tag 仍是该地址时
 */
final class ViewBackgroundListener implements ImageLoadListener {
	final AsyncImageLoader2 loader;
	private final ImageView view;
	private final String picUrl;

	ViewBackgroundListener(AsyncImageLoader2 loader, ImageView view, String picUrl) {
		this.loader = loader;
		this.view = view;
		this.picUrl = picUrl;
	}

	@Override
	public void imageLoaded(Object object, String url) {
		if (object != null && loader.matchUrl(view.getTag() + "", picUrl)) {
			view.setBackgroundDrawable(new BitmapDrawable((Bitmap) object));
		}
	}
}
