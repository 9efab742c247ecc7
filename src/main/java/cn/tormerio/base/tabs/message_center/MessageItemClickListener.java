/*
 * Forwards a tap on a message row to the fragment's openMessage with the row position. The parent,
 * view and id are ignored.
 */
package cn.tormerio.base.tabs.message_center;

import android.view.View;
import android.widget.AdapterView;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {

	final Message_CenterLayoutBaseFragment fragment;

	MessageItemClickListener(Message_CenterLayoutBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.openMessage(position);
	}
}
