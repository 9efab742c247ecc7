/*
 * Forwards every click, whatever view fired it, to the chat fragment's openImageIntent; the
 * listener keeps no state of its own.
 */
package cn.tormerio.shell.tabs.online_chat.base;

import android.view.View;

final class PickImageClickListener implements View.OnClickListener {

    final Online_ChatLayoutBaseFragment fragment;

    PickImageClickListener(Online_ChatLayoutBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openImageIntent();
    }
}
