/*
 * Forwards a long press to the fragment's confirmDelete with the row view and position. It returns
 * true to mark the press as consumed, so no normal item click follows.
 */
package cn.tormerio.base.tabs.message_center;

import android.view.View;
import android.widget.AdapterView;

final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {

	final Message_CenterLayoutBaseFragment fragment;

	MessageLongClickListener(Message_CenterLayoutBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.confirmDelete(view, position);
		return true;
	}
}
