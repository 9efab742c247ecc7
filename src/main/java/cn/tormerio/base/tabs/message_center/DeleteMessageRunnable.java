/*
 * Removes one message from the fragment's provider by id, then notifies the fragment's list
 * adapter so the list reads the counts and rows again.
 */
package cn.tormerio.base.tabs.message_center;

import cn.tormerio.apn.client.Message;

final class DeleteMessageRunnable implements Runnable {
    
    private final Message message;
    final Message_CenterLayoutBaseFragment fragment;

    DeleteMessageRunnable(Message_CenterLayoutBaseFragment fragment, Message message) {
	this.fragment = fragment;
	this.message = message;
    }

    @Override
    public void run() {
	fragment.messProvider.deleteMessageById(message.getId());
	fragment.listAdapter.notifyDataSetChanged();
    }
}
