/*
 * Stores an alarm's hour, minute, open flag and weekday flags as a smart_alarm row keyed by index.
 * ORMLite reaches the day column through getDaysBinary and setDaysBinary, which convert between
 * the seven-slot days array and one integer.
 */
package com.fentalix.ring.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fentalix.ring.utils.MathUtils;

import java.io.Serializable;

/**
 * 智能闹钟
 */
@DatabaseTable(tableName = SmartAlarm.TABLE_NAME)
public class SmartAlarm implements Serializable{
	public static final int ALARM_ONE = 1;
	public static final int ALARM_TWO = 2;
	public static final String TABLE_NAME = "smart_alarm";

	@DatabaseField(columnName = "id", id = true)
	private int index;

	@DatabaseField(columnName = "isOpen")
	private int isOpen;

	@DatabaseField(columnName = "hour")
	private int hour;// 小时

	@DatabaseField(columnName = "min")
	private int min;// 分钟

	// 星期几的数据，按位存储
	@DatabaseField(columnName = "day", useGetSet = true)
	private int daysBinary;

	private boolean[] days = new boolean[7];

	public SmartAlarm() {

	}

	public SmartAlarm(int hour, int min, boolean[] days, int index) {
		super();
		this.hour = hour;
		this.min = min;
		// The caller's array is kept, not copied, so later changes on either side are shared;
		// setSmartAlarm does the same.
		this.days = days;
		this.index = index;
	}

	/**
	 * Copies the time and days only; index and isOpen keep their own values.
	 */
	public void setSmartAlarm(SmartAlarm alarm) {
		this.hour = alarm.hour;
		this.min = alarm.min;
		this.days = alarm.days;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public boolean[] getDays() {
		return days;
	}

	public void setDays(boolean[] days) {
		this.days = days;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getDaysBinary() {
		this.daysBinary = MathUtils.getByteFromDays(days);
		return daysBinary;
	}

	public void setDaysBinary(int days) {
		this.daysBinary = days;
		String binarystr = MathUtils.integerToBinaryStr(days);

		char[] chars = binarystr.toCharArray();
		int length = chars.length;
		// The last character fills days[0], so "101" sets days 0 and 2; the string must have at
		// most seven characters, one per slot.
		for (int i = length - 1; i >= 0; i--) {
			this.days[length - i - 1] = chars[i] == '1';
		}
		// Clears the slots the string did not reach, since the array may still hold earlier flags.
		while (length < 7) {
			this.days[length++] = false;
		}
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public boolean isOpen() {
		return isOpen == 1;
	}

}
