package cn.tormerio.shell.tabs.flexi_form.base;

import android.graphics.Bitmap;

/**
 * 照片字段的缩略图加载完成: 留下图片
 */
final class ImageLoadListener implements cn.tormerio.base.utilities.ImageLoadListener {

	final AppsFlexiFormCameraView view;

	ImageLoadListener(AppsFlexiFormCameraView view) {
		this.view = view;
	}

	@Override
	public void imageLoaded(Object object, String url) {
		if (object != null) {
			view.bitmap = (Bitmap) object;
		}
	}
}
