package cn.tormerio.base.utilities;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {

	private final CallbackTarget target;

	CallbackHandler(CallbackTarget t) {
		super();
		this.target = t;
	}

	@Override
	public final void handleMessage(Message msg) {
		target.callback(msg.obj);
	}

}
