package cn.tormerio.shell.tabs.online_chat.base;

import android.content.Intent;
import android.util.Log;

import com.toolkit.upload.UploadCallback;
import com.toolkit.upload.UploadResult;
import com.toolkit.util.AppPreferences;

final class UploadResultCallback extends UploadCallback {
    final Online_ChatLayoutBaseFragment fragment;
    private final long messageId;

    UploadResultCallback(Online_ChatLayoutBaseFragment f, long msgID) {
        fragment = f;
        messageId = msgID;
    }

    @Override
    public final void performAction(UploadResult fuResult) {
        RefreshHandler handler = new RefreshHandler(this);
        if (fuResult != null) {
            if (fuResult.getStatus() == 1) {
                fragment.messProvider.setAttachmentLink(messageId, (String) fuResult.getObject());
                AppPreferences atp
                        = AppPreferences.getInstance();
                String kickOffAction = atp.getValue("kickAction", null);
                kickOffAction = kickOffAction + "_" + atp.getValue("appID", null);
                Intent intent = new Intent(kickOffAction);
                intent.putExtra("command", "SEND_MESSAGE");
                intent.putExtra("msgID", messageId);
                fragment.mContext.sendBroadcast(intent);
                Log.d("xxx", "Kicked Push client");
                fragment.startCheckSendStatus(messageId);
            } else {
                fragment.messProvider.setMessageStatus(messageId, 3);
                handler.sendEmptyMessage(1);
            }
        }
    }
}
