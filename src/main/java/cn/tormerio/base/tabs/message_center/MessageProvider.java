/*
 * Caches one tab's messages, in MessageManager's sort order, for a list adapter, and forwards
 * edits to the database. Adds and deletes go to MessageManager and then reload the whole list.
 * Status, read and attachment changes update the row and patch the cached Message in place,
 * because those updates trigger no reload. Thumbnails and progress bars live only in maps keyed by
 * message id.
 */
package cn.tormerio.base.tabs.message_center;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ProgressBar;

import cn.tormerio.apn.client.Message;
import cn.tormerio.apn.client.MessageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个模块的消息列表: 消息存在 MessageManager 里, 缩略图和进度条只在内存中
 */
public class MessageProvider {

	private final MessageManager manager;
	private final String tabId;
	private final boolean ascending;
	/**
	 * Replaced as a whole by reload, so Message objects handed out earlier no longer belong to the
	 * list after an add or delete.
	 */
	private List<Message> messages = new ArrayList<Message>();
	/**
	 * Kept across reloads and keyed by row id, so reload can attach each thumbnail to the fresh
	 * Message objects.
	 */
	private final Map<Long, Bitmap> thumbnails = new HashMap<Long, Bitmap>();
	private final Map<Long, ProgressBar> progressBars = new HashMap<Long, ProgressBar>();

	public MessageProvider(Context context, String tabId, boolean ascending) {
		manager = MessageManager.getInstance(context);
		this.tabId = tabId;
		this.ascending = ascending;
		reload();
	}

	/** 重新从本机读取消息 */
	public synchronized void reload() {
		messages = manager.getMessages(tabId, ascending);
		for (Message message : messages) {
			message.setThumbnail(thumbnails.get(message.getId()));
		}
	}

	public synchronized int getTotalCount() {
		return messages.size();
	}

	public synchronized Message getMessageAtPos(int position) {
		// Out-of-range positions, including negative ones, return null instead of throwing.
		return position >= 0 && position < messages.size() ? messages.get(position) : null;
	}

	public synchronized Message getMessageBykey(String key) {
		for (Message message : messages) {
			// The key must be non-null. Messages whose mKey is null never match.
			if (key.equals(message.getmKey())) {
				return message;
			}
		}
		return null;
	}

	public long addMessage(Message message) {
		long id = manager.addMessage(message);
		// The id exists only after the insert, so the thumbnail is filed under it before reload
		// attaches it.
		thumbnails.put(id, message.getThumbnail());
		reload();
		return id;
	}

	public void deleteMessageById(long id) {
		manager.deleteMessageByID(id);
		reload();
	}

	public synchronized void setMessageStatus(long id, int status) {
		manager.setStatus(id, status);
		// An id that is not in this tab's cached list only updates the database.
		Message message = find(id);
		if (message != null) {
			message.setStatus(status);
		}
	}

	public synchronized void setRead(long id) {
		manager.setRead(id);
		Message message = find(id);
		if (message != null) {
			message.setRead(true);
		}
	}

	public synchronized void setAttachmentLink(long id, String link) {
		manager.setAttachmentLink(id, link);
		Message message = find(id);
		if (message != null) {
			message.setAttachmentLink(link);
		}
	}

	public synchronized void setAttachmentLocalLink(long id, String link) {
		manager.setAttachmentLocalLink(id, link);
		Message message = find(id);
		if (message != null) {
			message.setAttachmentLocalLink(link);
		}
	}

	public synchronized void setThumbnail(long id, Bitmap bitmap) {
		// Only the map changes. Messages already loaded keep their old thumbnail until the next
		// reload.
		thumbnails.put(id, bitmap);
	}

	public synchronized void addProgressBar(long id, ProgressBar progressBar) {
		progressBars.put(id, progressBar);
	}

	public synchronized ProgressBar findProgressBarById(long id) {
		return progressBars.get(id);
	}

	/**
	 * Linear scan of the cached list. It returns null for ids outside this tab.
	 */
	private Message find(long id) {
		for (Message message : messages) {
			if (message.getId() == id) {
				return message;
			}
		}
		return null;
	}
}
