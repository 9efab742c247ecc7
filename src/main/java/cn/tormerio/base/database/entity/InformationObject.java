/*
 * OrmLite entity for one saved news item in the information table, tied to a member and a module
 * by memberId and customizeTabId, and storing its title, first picture and brief description.
 */
package cn.tormerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 会员收藏的资讯
 */
@DatabaseTable(tableName = "information")
public class InformationObject {
	/**
	 * The database generates the id on insert, and there is no setter, so it stays 0 on an object
	 * that has not been created in the table.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * No unique constraint is declared, so the same recordId can appear in several rows, for
	 * example once for each memberId.
	 */
	@DatabaseField
	private String recordId;// 资讯ID
	@DatabaseField
	private String customizeTabId;
	@DatabaseField
	private String memberId;
	@DatabaseField
	private String title;
	@DatabaseField
	private String picture1;
	@DatabaseField
	private String briefDescription;

	public int getId() {
		return id;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture1() {
		return picture1;
	}

	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public void setBriefDescription(String briefDescription) {
		this.briefDescription = briefDescription;
	}
}
