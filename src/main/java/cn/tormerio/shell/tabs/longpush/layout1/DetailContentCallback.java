/*
 * Receives the message detail reply for LongPushLayout1FragmentDetail. It dismisses the loading
 * dialog, parses the reply, stores the reply's "content" string on the fragment and asks the
 * fragment to render it.
 */
package cn.tormerio.shell.tabs.longpush.layout1;

import android.util.Log;

import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;

import org.json.JSONObject;

final class DetailContentCallback implements HttpRequestListener {
	final LongPushLayout1FragmentDetail detail;

	DetailContentCallback(LongPushLayout1FragmentDetail detail) {
		this.detail = detail;
	}

	public final void httpRequestDidFail(HttpRequester request,
			String url) {
		this.detail.onCancelLoadingDialog();
	}

	public final void httpRequestDidFinish(HttpRequester request,
			String url, String data) {
		Log.i("gdc", "responseData" + data);
		this.detail.onCancelLoadingDialog();
		try {

			JSONObject json = AppsUtils.subStringToJSONObject(data);
			if (json != null) {
				
				// getString throws when the key is missing; the catch then leaves content
				// unchanged, and nothing is rendered.
				detail.content =json.getString("content");
				this.detail.showContent();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
