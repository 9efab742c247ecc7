/*
 * Wraps the backend calls behind one lazily created instance that shares a single HttpClient. The
 * asynchronous methods pack their arguments into Object arrays in a fixed order and hand them to
 * ImageUploadTask, DeviceInfoTask or ImageLoadTask, which report back on the UI thread through a
 * LoadCallback. The synchronous submitDeviceInfo builds a GET query, fetches a JSONP reply through
 * requestJson and maps it into an ApiResult. copy streams data in 4 KB chunks and reports progress
 * as a percentage.
 */
package com.image.loader;

import android.content.Context;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import com.apps.config.AppConfig;

/**
 * 服务端接口调用(提交设备信息、上传及下载图片)
 */
public final class AppsApi {

	/**
	 * After each chunk, progress is the share of total written so far: with total 10000, the first
	 * 4096-byte chunk gives (int)(409600.0 / 10000) = 40. The running count and percentage are
	 * computed only when an updater is given.
	 */
	public final synchronized void copy(InputStream inputStream, OutputStream outputStream, long total, ProgressUpdater progressUpdater) throws IOException {
		int n = 0;
		byte[] buffer = new byte[4096];
		long totalBytes = 0;
		while ((n = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, n);
			if (progressUpdater != null) {
				totalBytes += n;
				int progress = (int) ((100.0 * totalBytes) / total);
				progressUpdater.customUpdateProgress(new Integer[] { new Integer(progress) });
			}
		}
	}

	public static AppsApi instance = null;
	HttpClient httpClient = new DefaultHttpClient();
	private Context context;

	/**
	 * 得到实例
	 * 
	 * @return AppsApi
	 */
	public static AppsApi getInstance() {
		return getInstance(null);
	}

	/**
	 * 得到实例
	 * 
	 * @param context
	 *            上下文信息
	 * @return AppsApi
	 */
	public static AppsApi getInstance(Context context) {
		// A new instance, with its own new HttpClient, replaces the old one whenever the old has
		// no context. So getInstance() with no argument returns the existing instance once one
		// with a context exists, and otherwise creates a fresh one whose context is null.
		if (instance == null || instance.getContext() == null) {
			instance = new AppsApi(context);
		}
		return instance;
	}
	
	public final Context getContext() {
		return context;
	}

	private AppsApi(Context context) {
		this.context = context;
	}

	public final void uploadImage(final String filePath, final String halfUrl, final ProgressBar progressBar, final LoadCallback callback) {
		// ImageUploadTask reads the callback from index 0 and the file path from index 1, so this
		// order must be kept.
		new ImageUploadTask(this, halfUrl, progressBar).execute(new Object[] { callback, filePath, progressBar });
	}

	public final void submitDeviceInfo(String token, String uuid, String merchantId, String prjId, String project, String platform, String latitude, String longitude, Context context,
			final LoadCallback callback) {
		// DeviceInfoTask unpacks this array by index, from the callback at 0 to the context at 9,
		// so the order here and there must match.
		new DeviceInfoTask(this).execute(new Object[] { callback, token, uuid, merchantId, prjId, project, platform, latitude, longitude, context });
	}

	public final ApiResult submitDeviceInfo(String token, String uuid, String merchantId, String prjId, String project, String platform, String latitude, String longitude, Context context) {
		ApiResult result = new ApiResult();
		// The host comes from the "t_host" config value and falls back to the given default when
		// it is not set.
		String host = AppConfig.getInstance().getValue("t_host", "http://t1.backend.example");
		String url = host + "/Backend/tabs_firstInstall?";
		String param = "jsoncallback=backendcallback&token=" + URLEncoder.encode(token) + "&uuid=" + URLEncoder.encode(uuid) + "&merchantId=" + URLEncoder.encode(merchantId) + "&projectId="
				+ URLEncoder.encode(prjId) + "&platform=" + URLEncoder.encode(platform) + "&latitude=" + URLEncoder.encode(latitude) + "&longitude=" + URLEncoder.encode(longitude);
		url += param;

		JSONObject jsonObject = null;
		try {
			// A null reply, an HTTP or parse error, or a reply without "status" or "reason" all
			// end in the catch below with status 0.
			jsonObject = requestJson(httpClient, url);
			if (jsonObject != null) {
				result.setStatus(jsonObject.getInt("status"));
				result.setMessage(jsonObject.getString("reason"));
			} else {// 返回null，抛errorException
				throw new Exception();
			}
		} catch (Exception e) {
			result.setStatus(0);
			// The error message is set only when a context was passed; otherwise it is left unset.
			if (context != null)
				result.setMessage("error to submit device info");
		}
		return result;
	}

	public final void downloadImageFromUrl(final String url, ProgressBar progressBar, final LoadCallback callback) {
		// ImageLoadTask receives the callback at index 0 and the URL at index 1.
		new ImageLoadTask(this, progressBar).execute(new Object[] { callback, url, progressBar });
	}

	private synchronized JSONObject requestJson(HttpClient httpClient, String url) {
		JSONObject jsonObject = null;
		// A null or blank URL returns null without sending any request.
		if (httpClient != null && url != null && url.trim().length() > 0) {
			try {
				HttpGet httpGet = new HttpGet(url);
				BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
				// The httpClient argument is only null-checked; the request goes through the
				// instance field. BasicResponseHandler throws for a status of 300 or above, which
				// lands in the catch and yields null.
				String response = this.httpClient.execute(httpGet, basicResponseHandler);
				if (response != null) {
					// 删除JSONP回调前缀
					String jsonCallback = "backendcallback(";
					// Only the callback prefix is removed before the text is parsed as a JSON
					// object.
					response = response.replace(jsonCallback, "");
					jsonObject = new JSONObject(response);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

}
