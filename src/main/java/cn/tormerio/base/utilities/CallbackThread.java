/*
 * Runs task.callback on a new thread and sends its result to the handler as msg.obj; if callback
 * throws, a message with null obj is still sent.
 */
package cn.tormerio.base.utilities;

import android.os.Handler;
import android.os.Message;

final class CallbackThread extends Thread {

	private final ResultCallback task;
	private final Handler handler;

	CallbackThread(ResultCallback task, Handler handler) {
		super();
		this.task = task;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		try {
			msg.obj = task.callback();
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}

}
