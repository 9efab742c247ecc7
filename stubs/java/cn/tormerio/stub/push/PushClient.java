// Stand-in for the push client service and its push server, which cannot be had here: woken by the app's kick broadcast (data.info's kickAction + "_" + appID), it sends the chat message named by a SEND_MESSAGE command to the backend stand-in, then stores the messages the backend has pushed to this app since the last wake-up.
package cn.tormerio.stub.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.tormerio.apn.client.Message;
import cn.tormerio.apn.client.MessageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.apps.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Declared in the manifest for the kick action. The server is data.info's t_host; the last
 * message id received is kept in the app's preferences, so a message arrives once.
 */
public final class PushClient extends BroadcastReceiver {

	private static final Object LOCK = new Object();

	@Override
	public void onReceive(Context context, Intent intent) {
		Context app = context.getApplicationContext();
		String command = intent.getStringExtra("command");
		long msgID = intent.getLongExtra("msgID", -1);
		new Thread(() -> wake(app, command, msgID), "push-client").start();
	}

	private static void wake(Context context, String command, long msgID) {
		synchronized (LOCK) {
			MessageManager manager = MessageManager.getInstance(context);
			String server = AppConfig.getInstance().getValue("t_host", null);
			String appId = AppConfig.getInstance().getValue("appID", null);
			Message message = "SEND_MESSAGE".equals(command) ? manager.getMessageById(msgID) : null;
			if (message != null) {
				try {
					post(server + "/push/sendMessage", "appId", appId, "customizeTabId", message.getTabID(), "body", message.getBody(),
							"attachment", message.getAttachmentLink());
					manager.setStatus(msgID, 1);
				} catch (IOException e) {
					manager.setStatus(msgID, 3);
				}
			}
			SharedPreferences prefs = context.getSharedPreferences("push_client", Context.MODE_PRIVATE);
			long lastId = prefs.getLong("lastId", 0);
			try {
				String reply = post(server + "/push/getMessages", "appId", appId, "lastId", String.valueOf(lastId), "jsoncallback", "pushcallback");
				JSONArray pushed = JSON.parseArray(reply.substring(reply.indexOf('(') + 1, reply.lastIndexOf(')')));
				for (int i = 0; i < pushed.size(); i++) {
					JSONObject item = pushed.getJSONObject(i);
					Message received = new Message();
					received.setIncoming(true);
					received.setAppID(appId);
					received.setTabID(item.getString("customizeTabId"));
					received.setTitle(item.getString("title"));
					received.setBody(item.getString("body"));
					received.setSender(item.getString("sender"));
					received.setmKey(item.getString("noticeId"));
					received.setAttachmentLink(item.getString("attachment"));
					received.setSendDate(item.getLongValue("sendDate"));
					received.setReceivedDate(System.currentTimeMillis());
					manager.addMessage(received);
					lastId = Math.max(lastId, item.getLongValue("id"));
				}
				prefs.edit().putLong("lastId", lastId).commit();
			} catch (IOException e) {
				// the server is not reachable: the messages come at the next wake-up
			}
		}
	}

	/** Posts the name/value pairs form-encoded; answers the reply's text, or throws when the server fails. */
	private static String post(String url, String... pairs) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				form.append(form.length() == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		in.transferTo(text);
		in.close();
		return text.toString("UTF-8");
	}
}
