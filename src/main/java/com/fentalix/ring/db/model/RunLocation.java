package com.fentalix.ring.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One location fix: a point of a run's path (path_id) and what is uploaded to locations/. Gson
 * sends the columns below under the same names, all but the local id.
 */
@DatabaseTable(tableName = RunLocation.TABLE_NAME)
public class RunLocation {
	public static final String TABLE_NAME = "t_run_location";

	public static final class TableColumn {
		public static final String ID = "id";
		public static final String PATH_ID = "path_id";
		public static final String UPDATE_TIME = "update_time";
		public static final String LONGITUDE = "longitude";
		public static final String LATITUDE = "latitude";
		public static final String USER_ID = "user_id";
	}

	/** transient keeps the local row id out of the upload; ORMLite still stores it. */
	@DatabaseField(columnName = TableColumn.ID, generatedId = true)
	private transient int id;

	@Expose
	@SerializedName(TableColumn.PATH_ID)
	@DatabaseField(columnName = TableColumn.PATH_ID)
	private String pathId;

	/** Epoch milliseconds. */
	@Expose
	@SerializedName(TableColumn.UPDATE_TIME)
	@DatabaseField(columnName = TableColumn.UPDATE_TIME)
	private long updateTime;

	@Expose
	@SerializedName(TableColumn.LONGITUDE)
	@DatabaseField(columnName = TableColumn.LONGITUDE)
	private float longitude;

	@Expose
	@SerializedName(TableColumn.LATITUDE)
	@DatabaseField(columnName = TableColumn.LATITUDE)
	private float latitude;

	@Expose
	@SerializedName(TableColumn.USER_ID)
	@DatabaseField(columnName = TableColumn.USER_ID)
	private int userId;

	public RunLocation() {

	}

	public RunLocation(String pathId, long updateTime, float longitude, float latitude) {
		this.pathId = pathId;
		this.updateTime = updateTime;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
