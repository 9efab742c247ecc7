/*
 * Runs AppsApi's synchronous submitDeviceInfo on a background thread and passes its ApiResult to
 * the callback on the UI thread. The ten arguments are read by position, so their order must match
 * the array built by the asynchronous submitDeviceInfo.
 */
package com.image.loader;

import android.content.Context;
import android.os.AsyncTask;

final class DeviceInfoTask extends AsyncTask {
	private LoadCallback callback;
	final AppsApi apiClient;

	DeviceInfoTask(AppsApi apiClient) {
		this.apiClient = apiClient;
	}

	@Override
	protected final Object doInBackground(Object... vals) {
		Object[] values = vals;
		// Stored here so onPostExecute can reach it; when the callback is null, the result is
		// simply dropped.
		this.callback = ((LoadCallback) values[0]);
		String token = (String) values[1];
		String uuid = (String) values[2];
		String merchantId = (String) values[3];
		String prjId = (String) values[4];
		String project = (String) values[5];
		String platform = (String) values[6];
		String latitude = (String) values[7];
		String longitude = (String) values[8];
		Context context = (Context) values[9];
		return this.apiClient.submitDeviceInfo(token, uuid, merchantId, prjId, project, platform, latitude, longitude, context);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResult r = (ApiResult) result;
		if (this.callback != null)
			this.callback.performAction(r);
	}
}
