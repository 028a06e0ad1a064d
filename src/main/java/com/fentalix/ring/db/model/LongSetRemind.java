package com.fentalix.ring.db.model;

import java.io.Serializable;

/**
 * The sedentary reminder: on/off, the days it runs (index 0 to 6, one per day, as in SmartAlarm),
 * the hours it runs between and the minutes of sitting before it reminds. Kept as JSON in the
 * preferences, not in a table.
 */
public class LongSetRemind implements Serializable {

	private boolean open;
	private boolean[] days;
	private int startHour;
	private int endHour;
	private int duration;

	public LongSetRemind(boolean open, boolean[] days, int startHour, int endHour, int duration) {
		this.open = open;
		this.days = days;
		this.startHour = startHour;
		this.endHour = endHour;
		this.duration = duration;
	}

	/**
	 * Copies days, hours and duration from an edited copy; open stays as it was, as in
	 * SmartAlarm.setSmartAlarm.
	 */
	public void setLongSetRemind(LongSetRemind remind) {
		this.days = remind.days;
		this.startHour = remind.startHour;
		this.endHour = remind.endHour;
		this.duration = remind.duration;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean[] getDays() {
		return days;
	}

	public void setDays(boolean[] days) {
		this.days = days;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
