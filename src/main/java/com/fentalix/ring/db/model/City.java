/*
 * Maps rows of the ORMLite city table to public fields, keyed by the city code, with each row
 * pointing to its province through pcode.
 */
package com.fentalix.ring.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 表-市
 */

@DatabaseTable(tableName = City.TABLE_NAME)
public class City {

	 static final String TABLE_NAME = "city";

	/**
	 * Column names referenced by the field annotations below.
	 */
	public static final class TableColumn {
		public static final String CITY_NAME = "name";
		public static final String CITY_CODE = "code";
		public static final String CITY_PARENT_CODE = "pcode";
	}

	/**
	 * 市名称
	 */
	@DatabaseField(columnName = TableColumn.CITY_NAME)
	public String cityName;

	/**
	 * 市地方码
	 */
	@DatabaseField(columnName = TableColumn.CITY_CODE, id = true)
	public String code;

	/**
	 * 所属省地方码
	 */
	@DatabaseField(columnName = TableColumn.CITY_PARENT_CODE)
	public String cityParentCode;
}
