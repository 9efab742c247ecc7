/*
 * Runnable whose run method forwards to updateView on the fragment reached through its owner
 * callback.
 */
package cn.tormerio.shell.tabs.photo_gallery.base;

import android.view.View;

/**
 * 通知图集详情页更新界面的任务
 * */

final class PhotoGalleryDetailTask implements Runnable {

	private final View view;
	final DetailViewCallback owner;
	PhotoGalleryDetailTask(DetailViewCallback owner,final View view) {
		this.owner = owner;
		this.view = view;
	}
	@Override
	public final void run() {
		// The owner and its fragment field must be non-null by the time this runs.
		owner.fragment.updateView();
	}
}
