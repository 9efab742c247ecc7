/*
 * Serializable holder for one tab's or module's settings: nine string fields that default to empty
 * text rather than null, and an int index that defaults to 0, each with a plain getter and setter.
 */
package cn.tormerio.base.vo;

import java.io.Serializable;

/**
 * 模块(tab)信息
 */
public class AppsFragmentInfo implements Serializable {

	/**
	 * Explicit version ID; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * With empty-string defaults, the getter of a field that was never set returns "", unless a
	 * setter has stored null.
	 */
	private String sysTabName = "";
	private String sysTabNameTag = "";
	private String layout = "";
	private String customizeTabId = "";
	private String title = "";
	private String color = "";
	private String homePage = "";
	private String className = "";
	private String flexiformlist = "";
	private int index;

	public String getSysTabName() {
		return sysTabName;
	}

	public void setSysTabName(String sysTabName) {
		this.sysTabName = sysTabName;
	}

	public String getSysTabNameTag() {
		return sysTabNameTag;
	}

	public void setSysTabNameTag(String sysTabNameTag) {
		this.sysTabNameTag = sysTabNameTag;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getFlexiformlist() {
		return flexiformlist;
	}

	public void setFlexiformlist(String flexiformlist) {
		this.flexiformlist = flexiformlist;
	}
}
