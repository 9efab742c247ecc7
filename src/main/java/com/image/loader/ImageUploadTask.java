/*
 * Uploads a local file as a multipart POST, with a "file" part and a "type" part, using the
 * HttpClient shared through AppsApi. UploadProgressListener is given the file size and reports
 * through postProgress. Each update is forwarded to a ProgressHandler as a Message whose arg1
 * carries the value. The JSONP reply is stripped of its callback prefix and mapped into an
 * ApiResult, which onPostExecute passes to the callback on the UI thread.
 */
package com.image.loader;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.File;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONObject;

import cn.tormerio.res.StringResIds;

final class ImageUploadTask extends AsyncTask {
	private final String uploadUrl;
	private final ProgressBar progressBar;
	private LoadCallback callback;
	final AppsApi apiClient;

	ImageUploadTask(AppsApi apiClient, String uploadUrl, ProgressBar progressBar) {
		this.apiClient = apiClient;
		this.uploadUrl = uploadUrl;
		this.progressBar = progressBar;
	}

	@Override
	protected final void onPreExecute() {
	}

	// lets the upload listener report progress to this task
	void postProgress(Integer[] values) {
		// publishProgress is protected in AsyncTask, so another class in this package cannot call
		// it on the task directly.
		publishProgress(values);
	}

	private ApiResult uploadInBackground(Object... vals) {
		Object[] values = vals;
		this.callback = ((LoadCallback) values[0]);
		String filePath = (String) values[1];
		ApiResult result = new ApiResult();
		// A null or blank path, or a path that is not an existing regular file, gives status 0
		// with the invalid-file message and sends no request.
		if ((filePath != null) && (filePath.trim().length() > 0)) {
			File file = new File(filePath);
			if ((!(file.exists())) || (!(file.isFile()))) {
				result.setMessage(apiClient.getContext().getString(StringResIds.invalidFile));
				result.setStatus(0);
			} else {
				try {
					HttpPost httpPost = new HttpPost(uploadUrl);
					BasicResponseHandler basicHandler = new BasicResponseHandler();
					FileBody filePart = new FileBody(file);
					long totalSize = file.length();
					MultipartEntity requestEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, new UploadProgressListener(this, totalSize));
					requestEntity.addPart("file", filePart);
					requestEntity.addPart("type", new StringBody("file"));
					httpPost.setEntity(requestEntity);
					String response = apiClient.httpClient.execute(httpPost, basicHandler);
					// An empty or blank reply is treated as a failed upload.
					if ((response == null) || (response.trim().length() <= 0))
						throw new Exception();

					String jsonCallback = "backendcallback(";
					response = response.replace(jsonCallback, "");
					try {
						JSONObject jsonObject = new JSONObject(response);
						// Here "status" is a boolean, mapped to 1 or 0, and the uploaded file's
						// "url" goes into the result object. A missing key throws and is rethrown
						// as a decode error, which ends in the outer catch.
						result.setStatus(jsonObject.getBoolean("status") ? 1 : 0);
						result.setMessage(jsonObject.getString("msg"));
						result.setObject(jsonObject.getString("url"));
					} catch (Exception e) {
						throw new Exception("JSON decode error");
					}
				} catch (Exception e) {
					// Every network, reply or parse failure gives status 0 with the upload-failed
					// message.
					result.setStatus(0);
					if (apiClient.getContext() == null) {
						Log.i("xxx", "Context is null------------------");
					}
					result.setMessage(apiClient.getContext().getString(StringResIds.uploadFailed));
					e.printStackTrace();
				}
			}
		} else {
			result.setMessage(apiClient.getContext().getString(StringResIds.invalidFile));
			result.setStatus(0);
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... values) {
		return uploadInBackground(values);
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Integer[] val = (Integer[]) values;
		// onProgressUpdate runs on the UI thread, so the handler is bound to it; only the first
		// value is sent, as arg1.
		Handler handler = new ProgressHandler(this, this.progressBar);
		Message msg = new Message();
		msg.arg1 = val[0].intValue();
		handler.sendMessage(msg);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResult r = (ApiResult) result;
		if (this.callback != null)
			this.callback.performAction(r);
	}
}
