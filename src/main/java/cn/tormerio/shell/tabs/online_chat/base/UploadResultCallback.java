/*
 * Receives the FileUploader outcome for one message. Status 1 replaces the message's attachment
 * link with the string the upload returned, broadcasts the same SEND_MESSAGE kick as a text send
 * and starts the status checker. Any other status marks the message 3 and refreshes the list
 * through RefreshHandler, and a null result changes nothing.
 */
package cn.tormerio.shell.tabs.online_chat.base;

import android.content.Intent;
import android.util.Log;

import com.toolkit.upload.UploadCallback;
import com.toolkit.upload.UploadResult;
import com.toolkit.util.AppPreferences;

final class UploadResultCallback extends UploadCallback {
    final Online_ChatLayoutBaseFragment fragment;
    private final long messageId;

    UploadResultCallback(Online_ChatLayoutBaseFragment fragment, long messageId) {
        this.fragment = fragment;
        this.messageId = messageId;
    }

    @Override
    public final void performAction(UploadResult result) {
        RefreshHandler handler = new RefreshHandler(this);
        if (result != null) {
            if (result.getStatus() == 1) {
                fragment.messProvider.setAttachmentLink(messageId, (String) result.getObject());
                AppPreferences preferences
                        = AppPreferences.getInstance();
                String kickOffAction = preferences.getValue("kickAction", null);
                kickOffAction = kickOffAction + "_" + preferences.getValue("appID", null);
                Intent intent = new Intent(kickOffAction);
                intent.putExtra("command", "SEND_MESSAGE");
                intent.putExtra("msgID", messageId);
                fragment.mContext.sendBroadcast(intent);
                Log.d("xxx", "Kicked Push client");
                // Polling starts only after the upload, so the 15-second window in
                // SendStatusChecker already includes the upload time counted from the send date
                // set at pick time.
                fragment.startCheckSendStatus(messageId);
            } else {
                fragment.messProvider.setMessageStatus(messageId, 3);
                handler.sendEmptyMessage(1);
            }
        }
    }
}
