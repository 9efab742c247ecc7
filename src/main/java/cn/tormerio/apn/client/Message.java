/*
 * Plain data holder for one push message, passed between the database layer and the message
 * screens. MessageManager fills every field except mType and thumbnail from a database row, and
 * saves all of them except those two and the id, which the insert assigns. MessageProvider puts
 * the thumbnail back from its in-memory map after each reload.
 */
package cn.tormerio.apn.client;

import android.graphics.Bitmap;

/**
 * 推送消息
 */
public class Message {

	/**
	 * Database row id. It is 0 until MessageManager.addMessage sets it from the insert result,
	 * which SQLiteDatabase.insert reports as -1 on error.
	 */
	private long id;
	private String title;
	private String body;
	/**
	 * Epoch milliseconds. The detail screen formats it through new Date(sendDate), and
	 * MessageManager.getMessages sorts on it.
	 */
	private long sendDate;
	private String appID;
	/**
	 * Only readable here. MessageManager neither saves nor loads it, so messages read back from
	 * the database hold 0.
	 */
	private int mType;
	/**
	 * MessageProvider.getMessageBykey matches this value with equals, so a null key here never
	 * matches.
	 */
	private String mKey;
	/**
	 * Stored as the integer 1 or 0. Opening a message in the list sets it to true through
	 * MessageProvider.setRead.
	 */
	private boolean read;
	/** 收到的(true)或自己发出的(false) */
	private boolean incoming;
	/** 0 无, 1 完成(已发送/附件已下载), 2 进行中, 3 失败 */
	private int status;
	private String tabID;
	private String sender;
	private long receivedDate;
	/** 附件地址 */
	private String attachmentLink;
	/** 附件在本机的地址 */
	private String attachmentLocalLink;
	/**
	 * Kept only in memory because it has no database column. MessageProvider puts it back by id
	 * after each reload.
	 */
	private Bitmap thumbnail;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public long getSendDate() {
		return sendDate;
	}

	public String getAppID() {
		return appID;
	}

	public int getmType() {
		return mType;
	}

	public String getmKey() {
		return mKey;
	}

	public boolean isRead() {
		return read;
	}

	public boolean isIncoming() {
		return incoming;
	}

	public int getStatus() {
		return status;
	}

	public String getTabID() {
		return tabID;
	}

	public String getSender() {
		return sender;
	}

	public long getReceivedDate() {
		return receivedDate;
	}

	public String getAttachmentLink() {
		return attachmentLink;
	}

	public String getAttachmentLocalLink() {
		return attachmentLocalLink;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setSendDate(long sendDate) {
		this.sendDate = sendDate;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setmKey(String mKey) {
		this.mKey = mKey;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setIncoming(boolean incoming) {
		this.incoming = incoming;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTabID(String tabID) {
		this.tabID = tabID;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setReceivedDate(long receivedDate) {
		this.receivedDate = receivedDate;
	}

	public void setAttachmentLink(String attachmentLink) {
		this.attachmentLink = attachmentLink;
	}

	public void setAttachmentLocalLink(String attachmentLocalLink) {
		this.attachmentLocalLink = attachmentLocalLink;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
}
