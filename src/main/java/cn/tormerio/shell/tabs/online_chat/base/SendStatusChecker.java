package cn.tormerio.shell.tabs.online_chat.base;

import android.os.Handler;

import cn.tormerio.apn.client.Message;
import cn.tormerio.apn.client.MessageManager;

import java.util.Calendar;

final class SendStatusChecker extends Thread {

    final Online_ChatLayoutBaseFragment fragment;
    private final Handler handler;
    private final long messageId;

    SendStatusChecker(Online_ChatLayoutBaseFragment f, long msgID,
                      Handler h) {
        fragment = f;
        messageId = msgID;
        handler = h;
    }

    @Override
    public final void run() {
        Message msg2;
        boolean finished = false;
        long sleepAmount = 500;
        while (!finished) {
            try {
                Thread.sleep(sleepAmount);
                sleepAmount += 500;
            } catch (Exception ex) {

            }
            msg2 = MessageManager.getInstance().getMessageById(messageId);
            if (msg2 == null) {
                finished = true;
                continue;
            }
            if (msg2.getStatus() == 2) {// still sending
                long cal = Calendar.getInstance().getTimeInMillis() - msg2.getSendDate();
                if (cal >= 0 && cal <= 15000)
                    continue;
                else {
                    fragment.messProvider.setMessageStatus(messageId, 3);
                    handler.sendEmptyMessage(1);
                    finished = true;
                }
            } else if (msg2.getStatus() == 1) {
                fragment.messProvider.setMessageStatus(messageId, 1);
                handler.sendEmptyMessage(1);
                finished = true;
            } else if (msg2.getStatus() == 3) {
                fragment.messProvider.setMessageStatus(messageId, 3);
                handler.sendEmptyMessage(1);
                finished = true;
            }
        }
    }
}
