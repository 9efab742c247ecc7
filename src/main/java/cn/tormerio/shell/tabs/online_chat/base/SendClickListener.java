/*
 * Sends the typed text. A click stores the text as an outgoing message with status 2, refreshes
 * the list, broadcasts a SEND_MESSAGE command with the new id to the push client, clears the field
 * and starts polling the send status. The broadcast comes after addMessage because the intent
 * carries only the command and the stored id.
 */
package cn.tormerio.shell.tabs.online_chat.base;

import android.content.Intent;
import android.view.View;

import cn.tormerio.apn.client.Message;
import cn.tormerio.base.utilities.HtmlTextUtils;

import com.toolkit.util.AppPreferences;

import java.util.Calendar;

final class SendClickListener implements View.OnClickListener {

    final Online_ChatLayoutBaseFragment fragment;

    SendClickListener(Online_ChatLayoutBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        HtmlTextUtils.hideKeyboard(fragment.getActivity(), fragment.msgField.getWindowToken());
        HtmlTextUtils.hideKeyboard(fragment.getActivity(), fragment.msgField.getWindowToken());
        String msgText = fragment.msgField.getText().toString();
        // Empty text returns before anything is stored or broadcast.
        if (msgText == null || msgText.length() <= 0)
            return;
        Message msg = new Message();
        Calendar cal;
        long msgID;
        AppPreferences preferences = AppPreferences.getInstance();
        cal = Calendar.getInstance();
        msg.setBody(msgText);
        msg.setIncoming(false);
        msg.setTabID(fragment.getCustomizeTabID());
        msg.setStatus(2);
        msg.setSendDate(cal.getTimeInMillis());
        msg.setAppID(preferences.getValue("appID", null));
        msgID = fragment.messProvider.addMessage(msg);
        fragment.listAdapter.notifyDataSetChanged();
        String kickOffAction = preferences.getValue("kickAction", null);
        // The action name joins two preferences; for example, kickAction "kick" and appID "7" give
        // "kick_7". A missing kickAction yields the text "null" before the underscore.
        kickOffAction = kickOffAction + "_" + preferences.getValue("appID", null);
        Intent intent = new Intent(kickOffAction);
        intent.putExtra("command", "SEND_MESSAGE");
        intent.putExtra("msgID", msgID);
        fragment.getActivity().sendBroadcast(intent);
        fragment.msgField.setText(null);
        fragment.scrollMyListViewToBottom();

        fragment.startCheckSendStatus(msgID);
    }
}
