/*
 * Moves a progress bar to the value carried in each message's arg1; it does nothing when no bar
 * was supplied.
 */
package com.image.loader;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

final class ProgressHandler extends Handler {
	private final ProgressBar progressBar;
	final ImageUploadTask task;

	ProgressHandler(ImageUploadTask task, ProgressBar progressBar) {
		this.task = task;
		this.progressBar = progressBar;
	}

	@Override
	public final void handleMessage(Message message) {
		if (this.progressBar != null)
			this.progressBar.setProgress(message.arg1);
		super.handleMessage(message);
	}
}
