/*
 * On any broadcast it receives, reloads the fragment's message provider first and only then
 * notifies the list adapter. This way the list redraws from the reloaded data.
 */
package cn.tormerio.base.tabs.message_center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 本机消息有增删时刷新列表
 */
final class MessageChangedReceiver extends BroadcastReceiver {

	final Message_CenterLayoutBaseFragment fragment;

	MessageChangedReceiver(Message_CenterLayoutBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.messProvider.reload();
		fragment.listAdapter.notifyDataSetChanged();
	}
}
