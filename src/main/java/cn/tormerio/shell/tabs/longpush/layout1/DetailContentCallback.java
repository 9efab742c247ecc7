package cn.tormerio.shell.tabs.longpush.layout1;

import android.util.Log;

import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;

import org.json.JSONObject;

final class DetailContentCallback implements HttpRequestListener {
	final LongPushLayout1FragmentDetail detail;

	DetailContentCallback(LongPushLayout1FragmentDetail paramGridLayout1FragmentDetail) {
		this.detail = paramGridLayout1FragmentDetail;
	}

	public final void httpRequestDidFail(HttpRequester paramHttpRequester,
			String paramString) {
		this.detail.onCancelLoadingDialog();
	}

	public final void httpRequestDidFinish(HttpRequester paramHttpRequester,
			String paramString1, String paramString2) {
		Log.i("gdc", "responseData" + paramString2);
		this.detail.onCancelLoadingDialog();
		try {

			JSONObject json = AppsUtils.subStringToJSONObject(paramString2);
			if (json != null) {
				
				detail.content =json.getString("content");
				this.detail.showContent();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
