/*
 * SQLite helper for stored push messages: version 1 creates one message table on first open.
 */
package cn.tormerio.apn.client;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送消息数据库
 */
final class MessageDatabase extends SQLiteOpenHelper {

	MessageDatabase(Context context) {
		super(context, "apn_messages.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Dates and the incoming, status and isRead flags are INTEGER columns; AUTOINCREMENT on
		// _id keeps ids of deleted rows from being reused.
		db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, body TEXT, sender TEXT, appId TEXT,"
				+ " tabId TEXT, mKey TEXT, incoming INTEGER, status INTEGER, isRead INTEGER, sendDate INTEGER, receivedDate INTEGER,"
				+ " attachmentLink TEXT, attachmentLocalLink TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
