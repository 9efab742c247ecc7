/*
 * Passes each message's obj to target.callback on the thread whose Looper this handler was created
 * on.
 */
package cn.tormerio.base.utilities;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {

	private final CallbackTarget target;

	CallbackHandler(CallbackTarget target) {
		super();
		this.target = target;
	}

	@Override
	public final void handleMessage(Message msg) {
		target.callback(msg.obj);
	}

}
