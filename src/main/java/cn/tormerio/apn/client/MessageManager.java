/*
 * Keeps push messages in a SQLite table through MessageDatabase and turns rows into Message
 * objects. One process-wide instance is built on the application context. addMessage and
 * deleteMessageByID write to the table and then send ACTION_CHANGED over LocalBroadcastManager.
 * The single-column setters update one row and send nothing. Every read goes through query, which
 * maps each value by its position in COLUMNS.
 */
package cn.tormerio.apn.client;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息的本地存储: 收到和发出的消息存在本机数据库里, 重新打开应用后仍在。
 * 消息增删后发出 ACTION_CHANGED 广播(本应用内)。
 */
public final class MessageManager {

	/**
	 * Sent after each insert or delete. The message center fragment registers a local receiver for
	 * it.
	 */
	public static final String ACTION_CHANGED = "cn.tormerio.apn.client.MESSAGES_CHANGED";
	private static final String TABLE = "message";
	/**
	 * Order matters: query reads by index, so index 0 is _id and index 13 is attachmentLocalLink.
	 * A new column must be added both here and in query.
	 */
	private static final String[] COLUMNS = { "_id", "title", "body", "sender", "appId", "tabId", "mKey", "incoming", "status",
			"isRead", "sendDate", "receivedDate", "attachmentLink", "attachmentLocalLink" };

	/**
	 * Shared instance. The no-argument getInstance returns null until the Context overload has run
	 * once.
	 */
	private static MessageManager instance;
	private final Context context;
	private final SQLiteOpenHelper helper;

	private MessageManager(Context context) {
		this.context = context;
		helper = new MessageDatabase(context);
	}

	public static synchronized MessageManager getInstance(Context context) {
		// Compared on the application context, so callers may pass any Activity. A new instance,
		// with a new helper, is built only when the application context differs from the stored
		// one.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new MessageManager(context.getApplicationContext());
		}
		return instance;
	}

	public static synchronized MessageManager getInstance() {
		return instance;
	}

	public long addMessage(Message message) {
		ContentValues values = new ContentValues();
		values.put("title", message.getTitle());
		values.put("body", message.getBody());
		values.put("sender", message.getSender());
		values.put("appId", message.getAppID());
		values.put("tabId", message.getTabID());
		values.put("mKey", message.getmKey());
		values.put("incoming", message.isIncoming() ? 1 : 0);
		values.put("status", message.getStatus());
		values.put("isRead", message.isRead() ? 1 : 0);
		values.put("sendDate", message.getSendDate());
		values.put("receivedDate", message.getReceivedDate());
		values.put("attachmentLink", message.getAttachmentLink());
		values.put("attachmentLocalLink", message.getAttachmentLocalLink());
		// insert returns the new row id, or -1 on failure. Either value is written back to the
		// message, and the broadcast is sent afterwards in both cases.
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		message.setId(id);
		changed();
		return id;
	}

	public Message getMessageById(long id) {
		List<Message> list = query("_id = ?", new String[] { String.valueOf(id) }, null);
		// Returns the single matching row, or null when no row has this id.
		return list.isEmpty() ? null : list.get(0);
	}

	/** 模块的消息, 按发送时间排序 */
	public List<Message> getMessages(String tabId, boolean ascending) {
		// Ties on sendDate fall back to _id. For example, ids 4 and 5 with the same sendDate come
		// out 4,5 ascending and 5,4 descending.
		String order = ascending ? "sendDate, _id" : "sendDate DESC, _id DESC";
		return query("tabId = ?", new String[] { String.valueOf(tabId) }, order);
	}

	public void deleteMessageByID(long id) {
		// Deleting an id that does not exist changes no rows, but ACTION_CHANGED is still sent.
		helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
		changed();
	}

	public void setStatus(long id, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		update(id, values);
	}

	public void setRead(long id) {
		ContentValues values = new ContentValues();
		values.put("isRead", 1);
		update(id, values);
	}

	public void setAttachmentLink(long id, String link) {
		ContentValues values = new ContentValues();
		values.put("attachmentLink", link);
		update(id, values);
	}

	public void setAttachmentLocalLink(long id, String link) {
		ContentValues values = new ContentValues();
		values.put("attachmentLocalLink", link);
		update(id, values);
	}

	/**
	 * Shared by the four single-column setters. It sends no ACTION_CHANGED, so MessageProvider
	 * patches its cached Message objects itself after calling them.
	 */
	private void update(long id, ContentValues values) {
		helper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[] { String.valueOf(id) });
	}

	private void changed() {
		// A local broadcast reaches only receivers inside this app process.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CHANGED));
	}

	private List<Message> query(String where, String[] args, String order) {
		List<Message> list = new ArrayList<Message>();
		// The cursor is walked once and closed before returning. No matching rows gives an empty
		// list, not null.
		Cursor c = helper.getReadableDatabase().query(TABLE, COLUMNS, where, args, null, null, order);
		while (c.moveToNext()) {
			Message m = new Message();
			m.setId(c.getLong(0));
			m.setTitle(c.getString(1));
			m.setBody(c.getString(2));
			m.setSender(c.getString(3));
			m.setAppID(c.getString(4));
			m.setTabID(c.getString(5));
			m.setmKey(c.getString(6));
			// Booleans are rebuilt from the stored integers, and any value other than 1 reads as
			// false.
			m.setIncoming(c.getInt(7) == 1);
			m.setStatus(c.getInt(8));
			m.setRead(c.getInt(9) == 1);
			m.setSendDate(c.getLong(10));
			m.setReceivedDate(c.getLong(11));
			m.setAttachmentLink(c.getString(12));
			m.setAttachmentLocalLink(c.getString(13));
			list.add(m);
		}
		c.close();
		return list;
	}
}
