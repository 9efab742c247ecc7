/*
 * Image load callback that stretches the view to the screen width and sets the bitmap as its
 * background, replacing the view's layout params with new RelativeLayout params.
 */
package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.tormerio.base.AppsFragmentContainerActivity;

/**
 * 下载到的图片按屏幕宽度等比缩放, 设为 RelativeLayout 中 view 的背景
 */
final class RelativeLayoutResizeListener implements ImageLoadListener {
	final AsyncImageLoader2 loader;
	private final ImageView view;
	private final String picUrl;

	RelativeLayoutResizeListener(AsyncImageLoader2 loader, ImageView view, String picUrl) {
		this.loader = loader;
		this.view = view;
		this.picUrl = picUrl;
	}

	@Override
	public void imageLoaded(Object object, String url) {
		if (object == null) {
			return;
		}
		Bitmap bm = (Bitmap) object;
		int width = AppsFragmentContainerActivity.screenWidth;
		// The height keeps the bitmap's aspect ratio: a 400x300 bitmap on a 1080-pixel-wide screen
		// gives 300/400*1080 = 810. The float division avoids integer truncation to 0.
		view.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) ((float) bm.getHeight() / bm.getWidth() * width)));
		view.setBackgroundDrawable(new BitmapDrawable(bm));
	}
}
