/*
 * ORMLite row of t_run_record, one per run. It holds the start and end times, distance, calories,
 * steps, duration in seconds, pace text and the path id that links the run to its RunLocation
 * points. Column names come from TableColumn, so the annotations and any query code share the same
 * strings.
 */
package com.fentalix.ring.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One run: its totals and the path id that ties it to its RunLocation points.
 */
@DatabaseTable(tableName = RunRecord.TABLE_NAME)
public class RunRecord {
	public static final String TABLE_NAME = "t_run_record";

	/**
	 * Query code uses these constants as well as the annotations, so renaming a column here
	 * changes both at once.
	 */
	public static final class TableColumn {
		public static final String ID = "id";
		public static final String START_TIME = "start_time";
		public static final String END_TIME = "end_time";
		public static final String DISTANCE = "distance";
		public static final String CALORY = "calory";
		public static final String STEP = "step";
		public static final String DURATION = "duration";
		public static final String PATH_ID = "path_id";
		public static final String PEI_SU = "pei_su";
	}

	/**
	 * The database assigns the id on insert; this class has no getter or setter for it.
	 */
	@DatabaseField(columnName = TableColumn.ID, generatedId = true)
	private int id;

	@DatabaseField(columnName = TableColumn.START_TIME)
	private long startTime;

	@DatabaseField(columnName = TableColumn.END_TIME)
	private long endTime;

	@DatabaseField(columnName = TableColumn.DISTANCE)
	private double distance;

	@DatabaseField(columnName = TableColumn.CALORY)
	private int calory;

	@DatabaseField(columnName = TableColumn.STEP)
	private int step;

	/** Seconds. */
	@DatabaseField(columnName = TableColumn.DURATION)
	private int duration;

	/**
	 * Links this run to its RunLocation rows: the points of the run are those whose path_id in
	 * t_run_location equals this value.
	 */
	@DatabaseField(columnName = TableColumn.PATH_ID)
	private String pathId;

	/** Pace as shown on the running screen. */
	@DatabaseField(columnName = TableColumn.PEI_SU)
	private String peiSu;

	/**
	 * ORMLite needs this no-argument constructor to build objects when it reads rows.
	 */
	public RunRecord() {

	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getCalory() {
		return calory;
	}

	public void setCalory(int calory) {
		this.calory = calory;
	}

	/**
	 * step and duration have only setters here, so this class reads neither back.
	 */
	public void setStep(int step) {
		this.step = step;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getPathId() {
		return pathId;
	}

	public void setPathId(String pathId) {
		this.pathId = pathId;
	}

	public String getPeiSu() {
		return peiSu;
	}

	public void setPeiSu(String peiSu) {
		this.peiSu = peiSu;
	}
}
