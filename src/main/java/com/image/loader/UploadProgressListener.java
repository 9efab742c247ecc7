/*
 * Turns a transferred count into a whole percentage of the total and posts it to the upload task.
 */
package com.image.loader;

final class UploadProgressListener implements ProgressListener {
	final ImageUploadTask task;
	private final long totalSize;

	UploadProgressListener(ImageUploadTask task, long totalSize) {
		this.task = task;
		this.totalSize = totalSize;
	}

	@Override
	public final void transferred(long num) {
		// For example, 512 of 2048 gives 25.
		Integer[] numOfValues = new Integer[] { Integer.valueOf((int) ((float) num / ((float) this.totalSize) * 100.0F)) };
		this.task.postProgress(numOfValues);
	}
}
