/*
 * Describes one stored activity sample, a row of t_data_per_20_min keyed by its time, along with
 * the JSON form that Gson writes. getSleepState reduces a raw sleep action to one of three sleep
 * states. The full constructor does this itself, but the setters do not, so whoever sets
 * sleepAction must update sleepState too. Sleep action, temperature and the level field are
 * transient, so Gson leaves them out of JSON.
 */
package com.fentalix.ring.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DataPer20Min.TABLE_NAME)
public class DataPer20Min {
	public static final String TABLE_NAME = "t_data_per_20_min";

	/**
	 * Database column names; the uvLevel field is stored under ur_level.
	 */
	public static final class TableColumn {
		public static final String TIME = "time";
		public static final String STEP = "step";
		public static final String CALORIC = "caloric";
		public static final String SLEEP_ACTION = "sleep_action";
		public static final String TEMPERATURE = "temperature";
		public static final String UR_LEVEL = "ur_level";
		public static final String SLEEP_STATE = "sleep_state";
		public static final String USER_ID = "user_id";
	}

	public static final class SleepState {
		public static final int SLEEP_MODE_NONE = 0;// 无
		public static final int SLEEP_MODE_SIMPLE = 1;// 浅
		public static final int SLEEP_MODE_DEEP = 2;// 深
	}

	/**
	 * JSON keys; the time field is written out as start_time.
	 */
	public static final class JSONColumn {
		public static final String JC_START_TIME = "start_time";// 开始时间
		public static final String JC_STEPS = "steps";// 步数
		public static final String JC_CALORY = "calorie";// 卡路里
		public static final String JC_USER_ID = "user_id";// 用户 id
		public static final String JC_SLEEP_STATE = "sleep_state";// 睡眠状态

	}

	/**
	 * Used as the primary key, so two samples with the same time cannot be stored as separate
	 * rows.
	 */
	@Expose
	@SerializedName(DataPer20Min.JSONColumn.JC_START_TIME)
	@DatabaseField(columnName = DataPer20Min.TableColumn.TIME, id = true)
	private long time;

	@Expose
	@SerializedName(DataPer20Min.JSONColumn.JC_STEPS)
	@DatabaseField(columnName = DataPer20Min.TableColumn.STEP)
	private int step;

	@Expose
	@SerializedName(DataPer20Min.JSONColumn.JC_CALORY)
	@DatabaseField(columnName = DataPer20Min.TableColumn.CALORIC)
	private int caloric;

	@DatabaseField(columnName = DataPer20Min.TableColumn.SLEEP_ACTION)
	private transient int sleepAction;

	@DatabaseField(columnName = DataPer20Min.TableColumn.TEMPERATURE)
	private transient int temperature;

	@DatabaseField(columnName = DataPer20Min.TableColumn.UR_LEVEL)
	private transient int uvLevel;

	@Expose
	@SerializedName(DataPer20Min.JSONColumn.JC_SLEEP_STATE)
	@DatabaseField(columnName = DataPer20Min.TableColumn.SLEEP_STATE)
	private int sleepState;

	@Expose
	@SerializedName(DataPer20Min.JSONColumn.JC_USER_ID)
	@DatabaseField(columnName = DataPer20Min.TableColumn.USER_ID)
	private int userId;

	public DataPer20Min() {

	}

	public DataPer20Min(long time, int step, int caloric, int sleepAction,
			int temperature, int urLevel) {
		super();
		this.time = time;
		this.step = step;
		this.caloric = caloric;
		this.temperature = temperature;
		this.uvLevel = urLevel;
		this.sleepAction = sleepAction;

		// Derived here, so a sample built with this constructor always has a state consistent with
		// its action.
		this.sleepState = getSleepState(sleepAction);
	}

	/**
	 * Actions from 15 to 253 give light sleep, anything below 15 (including negatives) gives deep
	 * sleep, and 254 or more gives none; e.g. 10 gives 2, 100 gives 1, 255 gives 0.
	 */
	public static int getSleepState(int sleepAction) {
		int sleepMode = SleepState.SLEEP_MODE_NONE;
		if (sleepAction > 14 && sleepAction < 254) {
			sleepMode = SleepState.SLEEP_MODE_SIMPLE;
		} else if (sleepAction < 15) {
			sleepMode = SleepState.SLEEP_MODE_DEEP;
		}

		return sleepMode;
	}

	/**
	 * Reads the stored state, not sleepAction, so the result is current only after sleepState has
	 * been set.
	 */
	public boolean isDeepSleep() {
		return sleepState == SleepState.SLEEP_MODE_DEEP;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getCaloric() {
		return caloric;
	}

	public void setCaloric(int caloric) {
		this.caloric = caloric;
	}

	public int getSleepAction() {
		return sleepAction;
	}

	/**
	 * Does not recompute sleepState; call setSleepState(getSleepState(action)) after it.
	 */
	public void setSleepAction(int sleepAction) {
		this.sleepAction = sleepAction;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getUvLevel() {
		return uvLevel;
	}

	public void setUvLevel(int uvLevel) {
		this.uvLevel = uvLevel;
	}

	public int getSleepState() {
		return sleepState;
	}

	public void setSleepState(int sleepState) {
		this.sleepState = sleepState;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Lists every field, including the transient ones that JSON leaves out.
		return "DataPer20Min [time=" + time + ", step=" + step + ", caloric="
				+ caloric + ", sleepAction=" + sleepAction + ", temperature="
				+ temperature + ", uvLevel=" + uvLevel + ", sleepState="
				+ sleepState + ", userId=" + userId + "]";
	}

}
