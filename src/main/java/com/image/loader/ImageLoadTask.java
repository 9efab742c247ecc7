/*
 * Downloads one image over HTTP on a background thread, decodes it into a Bitmap and passes the
 * result, wrapped in an ApiResult, to a callback once the task finishes. The task must be executed
 * with params[0] as the LoadCallback and params[1] as the URL string. download stores the callback
 * in a field so onPostExecute can reach it later, and progress from the loader's copy goes to the
 * progress bar.
 */
package com.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ProgressBar;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * 图象下载异步任务
 *
 */
final class ImageLoadTask extends ProgressUpdater {

	/**
	 * 资源加载器
	 */
	final AppsApi loader;

	/**
	 * 进度条
	 */
	private final ProgressBar progressBar;

	/**
	 * 回调函数
	 */
	private LoadCallback callback;

	/**
	 * 构造函数
	 */
	ImageLoadTask(AppsApi loader, ProgressBar progressBar) {
		this.loader = loader;
		this.progressBar = progressBar;
	}

	/**
	 * 下载
	 * 
	 * @param args
	 * @return 操作结果 {@link ApiResult}
	 */
	private ApiResult download(Object... args) {
		// 回调函数
		this.callback = (LoadCallback) args[0];
		// 图像路径
		String url = (String) args[1];
		ApiResult apiResult = new ApiResult();
		// A null or blank URL skips the request and yields status 0 with an invalid-link message.
		if (url != null && url.trim().length() > 0) {
			try {
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = loader.httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						InputStream is = null;
						OutputStream os = null;
						try {
							is = entity.getContent();
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							os = new BufferedOutputStream(baos, 4096);
							// Passing this task lets copy report progress; the content length may
							// be negative when the server sends none.
							loader.copy(is, os, entity.getContentLength(), this);
							os.flush();
							byte[] bytes = baos.toByteArray();
							Bitmap bitmap = BitmapFactory.decodeByteArray(
									bytes, 0, bytes.length);
							apiResult.setObject(bitmap);
							apiResult.setStatus(1);
							apiResult.setMessage(null);
							// The finally block still closes both streams and consumes the entity
							// before this result is returned.
							return apiResult;
						} catch (Exception e) {
							// A failed copy or decode falls through to the shared failure status
							// set below.
							e.printStackTrace();
						} finally {
							if (is != null) {
								is.close();
							}
							if (os != null) {
								os.close();
							}
							entity.consumeContent();
						}
					} else {
						// 没有内容时直接返回未设置状态的结果
						return apiResult;
					}
				} else {
					apiResult.setStatus(0);
					apiResult.setMessage("无法获得图像");
					return apiResult;
				}
			} catch (Exception e) {
				// 出错时下面统一设置错误结果
			}
			// Reached after any exception in the request or inner block, including one thrown
			// while closing streams.
			apiResult.setStatus(0);
			apiResult.setMessage("无法获得图像");
		} else {
			apiResult.setMessage("无效的连结");
			apiResult.setStatus(0);
		}
		return apiResult;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return download(params);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object result) {
		ApiResult apiResult = (ApiResult) result;
		if (callback != null) {
			callback.performAction(apiResult);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected final void onProgressUpdate(Object... obj) {
		Integer[] values = (Integer[]) obj;
		// Only the first progress value is shown.
		progressBar.setProgress(values[0]);
	}
}
