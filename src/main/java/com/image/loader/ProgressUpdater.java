/*
 * AsyncTask whose protected publishProgress can be triggered from outside the task through
 * customUpdateProgress.
 */
package com.image.loader;

import android.os.AsyncTask;

/**
 * 可由外部报告进度的异步任务
 */
abstract class ProgressUpdater extends AsyncTask<Object, Object, Object> {

	final void customUpdateProgress(Integer[] values) {
		publishProgress((Object[]) values);
	}
}
