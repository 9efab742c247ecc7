/*
 * White placeholder drawable that links an ImageView to its download task through a weak
 * reference, so the placeholder alone does not keep the task alive.
 */
package com.image.loader;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/**
 * 下载中的占位图,记住正在为该 ImageView 下载的任务
 */
final class DownloadingDrawable extends ColorDrawable {

	private final WeakReference<BitmapDownloadTask> taskRef;

	DownloadingDrawable(BitmapDownloadTask task) {
		super(Color.WHITE);
		taskRef = new WeakReference<BitmapDownloadTask>(task);
	}

	BitmapDownloadTask getBitmapDownloaderTask() {
		// Returns null once the task has been garbage-collected.
		return taskRef.get();
	}
}
