/*
 * A system message stored as an ORMLite row of t_sys_message and filled from JSON by Gson. The
 * JSON keys and the column names are the same TableColumn strings.
 */
package com.fentalix.ring.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A system message from messages/: a title and the page it opens.
 */
@DatabaseTable(tableName = SysMessage.TABLE_NAME)
public class SysMessage {
	public static final String TABLE_NAME = "t_sys_message";

	public static final class TableColumn {
		public static final String ID = "id";
		public static final String TITLE = "title";
		public static final String CLICK_URL = "click_url";
	}

	@Expose
	@SerializedName(TableColumn.ID)
	@DatabaseField(columnName = TableColumn.ID, id = true)
	private int id;

	@Expose
	@SerializedName(TableColumn.TITLE)
	@DatabaseField(columnName = TableColumn.TITLE)
	private String title;

	@Expose
	@SerializedName(TableColumn.CLICK_URL)
	@DatabaseField(columnName = TableColumn.CLICK_URL)
	private String clickUrl;

	/**
	 * ORMLite needs this no-argument constructor to build objects from rows.
	 */
	public SysMessage() {

	}

	public String getTitle() {
		return title;
	}

	public String getClickUrl() {
		return clickUrl;
	}
}
