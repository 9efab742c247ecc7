/*
 * Holds one message-center entry: title, time, body, type and key, tab ID, a boolean mark and a
 * numeric ID, all written through setters.
 */
package cn.tormerio.base.vo;

/**
 * 消息中心列表项
 */
public class MessageCenterInfors {

	private String title;
	private String time;
	private String tabId;
	private int mtype;
	private String mkey;
	private String body;
	/**
	 * Defaults to false until setSymbol is called.
	 */
	private boolean symbol;
	/**
	 * A long, unlike the string IDs used elsewhere; it defaults to 0.
	 */
	private long id;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public void setMtype(int mtype) {
		this.mtype = mtype;
	}

	public void setMkey(String mkey) {
		this.mkey = mkey;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setSymbol(boolean symbol) {
		this.symbol = symbol;
	}

	public void setId(long id) {
		this.id = id;
	}
}
