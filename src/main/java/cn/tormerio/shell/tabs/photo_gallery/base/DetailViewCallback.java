/*
 * Receives the loaded image from the image loader and stores it on the zoom fragment. It then
 * posts a PhotoGalleryDetailTask to the given view, so the follow-up runs on that view's UI thread
 * instead of the loader's callback thread.
 */
package cn.tormerio.shell.tabs.photo_gallery.base;

import android.graphics.Bitmap;
import android.view.View;

import cn.tormerio.base.utilities.ImageLoadListener;
import cn.tormerio.shell.tabs.photo_gallery.layout1.Photo_GalleryLayout1_Detail_Zoom_Fragment;

/**
 * 图集详情图片加载完成: 交给详情页, 并通知它更新界面
 * */

public final class DetailViewCallback implements ImageLoadListener {

	final Photo_GalleryLayout1_Detail_Zoom_Fragment fragment;
	private final View view;

	public DetailViewCallback(Photo_GalleryLayout1_Detail_Zoom_Fragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void imageLoaded(Object object, String url) {
		// The result is cast to Bitmap and stored before the task is posted, so the task sees it.
		fragment.bitmap = (Bitmap) object;
		view.post(new PhotoGalleryDetailTask(this, view));
	}
}
