package cn.tormerio.apn.client;

/**
 * 推送消息
 */
public class Message2 {

	private long id;
	private String title;
	private String body;
	private long sendDate;
	private String appID;
	private int mType;
	private String mKey;
	private boolean read;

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
}
