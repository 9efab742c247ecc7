/*
 * Redraws the fragment's list on every message it receives, whatever its what value;
 * UploadResultCallback sends 1 after marking a failed upload.
 */
package cn.tormerio.shell.tabs.online_chat.base;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {

    final UploadResultCallback callback;

    RefreshHandler(UploadResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        callback.fragment.listAdapter.notifyDataSetChanged();
        super.handleMessage(msg);
    }
}
