/*
 * On any message, whatever its content, refreshes the chat fragment's list adapter on the thread
 * of the looper the handler was created on.
 */
package cn.tormerio.shell.tabs.online_chat.base;

import android.os.Handler;
import android.os.Message;

final class SendStatusHandler extends Handler {

    final Online_ChatLayoutBaseFragment fragment;

    SendStatusHandler(Online_ChatLayoutBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        fragment.listAdapter.notifyDataSetChanged();
        super.handleMessage(msg);
    }
}
