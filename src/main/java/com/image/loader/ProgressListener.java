/*
 * Callback that MultipartEntity calls with the running total of bytes written so far.
 */
package com.image.loader;

/**
 * 上传进度监听
 */
interface ProgressListener {

	void transferred(long num);

}
