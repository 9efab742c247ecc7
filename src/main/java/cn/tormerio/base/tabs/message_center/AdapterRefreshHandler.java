/*
 * Any message it receives, whatever its what code, makes MessageListAdapter redraw its rows on
 * this handler's thread.
 */
package cn.tormerio.base.tabs.message_center;

import android.os.Handler;
import android.os.Message;

final class AdapterRefreshHandler extends Handler {

	final MessageListAdapter adapter;

	AdapterRefreshHandler(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
		super.handleMessage(msg);
	}
}
