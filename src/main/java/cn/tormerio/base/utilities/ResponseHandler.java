/*
 * Delivers an HttpRequester's result to its listener on this Handler's thread. A message whose
 * what equals requestId carries the response text, -1 reports failure, and any other value is
 * ignored.
 */
package cn.tormerio.base.utilities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.tormerio.base.config.AppConstants;

final class ResponseHandler extends Handler {

	final HttpRequester owner;

	ResponseHandler(HttpRequester owner) {
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String responseData = msg.obj == null ? "" : msg.obj.toString();

		AppsLog.e("responseData", responseData+" |");
		if (msg.what == (int) owner.requestId) {
			if (owner.listener != null) {
				// In demo mode, a non-empty response that AppsUtils.IsTimeOut flags is passed on
				// as null.
				if(HtmlTextUtils.isEqual(AppConstants.IsDemo, "true") && !TextUtils.isEmpty(responseData)){
					responseData = AppsUtils.IsTimeOut(responseData,owner.context) ? null : responseData;
				}
				owner.listener.httpRequestDidFinish(owner, owner.url, responseData);
			}
		} else if (msg.what == -1) {
			// 请求出现异常
			if (owner.listener != null) {
				owner.listener.httpRequestDidFail(owner, owner.url);
			}
		}
	}
}
