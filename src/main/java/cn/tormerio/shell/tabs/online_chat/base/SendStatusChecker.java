/*
 * Runs a worker thread that polls one stored message until its send status settles, copies the
 * result into messProvider and sends 1 to the handler.
 */
package cn.tormerio.shell.tabs.online_chat.base;

import android.os.Handler;

import cn.tormerio.apn.client.Message;
import cn.tormerio.apn.client.MessageManager;

import java.util.Calendar;

final class SendStatusChecker extends Thread {

    final Online_ChatLayoutBaseFragment fragment;
    private final Handler handler;
    private final long messageId;

    SendStatusChecker(Online_ChatLayoutBaseFragment fragment, long messageId,
                      Handler handler) {
        this.fragment = fragment;
        this.messageId = messageId;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message message;
        boolean finished = false;
        // The wait grows by 500 ms each round (500, 1000, 1500 ...), so the total waits are 500,
        // 1500, 3000 ms and so on. A message still at status 2 more than 15000 ms after its send
        // date is marked 3.
        long sleepAmount = 500;
        while (!finished) {
            try {
                Thread.sleep(sleepAmount);
                sleepAmount += 500;
            } catch (Exception ex) {

            }
            message = MessageManager.getInstance().getMessageById(messageId);
            // A message that no longer exists ends the loop without notifying the handler.
            if (message == null) {
                finished = true;
                continue;
            }
            if (message.getStatus() == 2) {// still sending
                long elapsed = Calendar.getInstance().getTimeInMillis() - message.getSendDate();
                // The window counts from the message's send date, not from the thread start; a
                // negative elapsed time also counts as timed out.
                if (elapsed >= 0 && elapsed <= 15000)
                    continue;
                else {
                    fragment.messProvider.setMessageStatus(messageId, 3);
                    handler.sendEmptyMessage(1);
                    finished = true;
                }
            } else if (message.getStatus() == 1) {
                fragment.messProvider.setMessageStatus(messageId, 1);
                handler.sendEmptyMessage(1);
                finished = true;
            } else if (message.getStatus() == 3) {
                fragment.messProvider.setMessageStatus(messageId, 3);
                handler.sendEmptyMessage(1);
                finished = true;
            }
        }
    }
}
