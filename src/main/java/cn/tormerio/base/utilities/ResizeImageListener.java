/*
 * Image load callback that shows the bitmap in the view. When the view has layout params, it also
 * sets their height so the bitmap keeps its aspect ratio at the current width.
 */
package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 下载到的图片按 view 的宽度等比缩放后显示
 */
final class ResizeImageListener implements ImageLoadListener {
	final AsyncImageLoader2 loader;
	private final ImageView view;
	private final String picUrl;

	ResizeImageListener(AsyncImageLoader2 loader, ImageView view, String picUrl) {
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
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// The params width is used only when it is a positive pixel size. MATCH_PARENT and
		// WRAP_CONTENT are negative, so they fall back to the bitmap's own width; for example, a
		// 200x100 bitmap at width 600 gives height 300.
		int width = params != null && params.width > 0 ? params.width : bm.getWidth();
		if (params != null) {
			params.height = (int) ((float) bm.getHeight() / bm.getWidth() * width);
			view.setLayoutParams(params);
		}
		view.setImageBitmap(bm);
	}
}
