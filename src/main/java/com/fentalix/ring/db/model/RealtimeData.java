/*
 * A Serializable snapshot of live readings: step count, distance, calories, goal percentage,
 * temperature, battery percentage, UV level and a timestamp. The seven-argument constructor fills
 * every reading except the timestamp, which stays 0 until setCurrentTime is called. The
 * no-argument constructor leaves all fields at 0.
 */
package com.fentalix.ring.db.model;

import java.io.Serializable;

public class RealtimeData implements Serializable {

	/**
	 * 实时计步
	 */
	private int step;

	/**
	 * 实时公里数
	 */
	private int distance;

	/**
	 * 卡路里
	 */
	private int caloric;

	/**
	 * 达成目标百分比
	 */
	private int completeStepPercent;

	/**
	 * 温度
	 */
	private int temperature;

	/**
	 * 电池电量百分比
	 */
	private int batteryPercent;

	/**
	 * UV等级
	 */
	private int urLevel;
	
	/**
	 * Not set by either constructor and not included in toString, so a logged snapshot never shows
	 * it.
	 */
	private long currentTime;

	/**
	 * Argument order matches the field order: step, distance, caloric, completeStepPercent,
	 * temperature, batteryPercent, urLevel. All are ints, so a swapped pair still compiles.
	 */
	public RealtimeData(int step, int distance, int caloric,
			int completeStepPercent, int temperature, int batteryPercent,
			int urLevel) {
		super();
		this.step = step;
		this.distance = distance;
		this.caloric = caloric;
		this.completeStepPercent = completeStepPercent;
		this.temperature = temperature;
		this.batteryPercent = batteryPercent;
		this.urLevel = urLevel;
	}

	public RealtimeData() {

	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getCaloric() {
		return caloric;
	}

	public void setCaloric(int caloric) {
		this.caloric = caloric;
	}

	public int getCompleteStepPercent() {
		return completeStepPercent;
	}

	/**
	 * No range check is made, so values outside 0 to 100 are kept as given, as with
	 * batteryPercent.
	 */
	public void setCompleteStepPercent(int completeStepPercent) {
		this.completeStepPercent = completeStepPercent;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getBatteryPercent() {
		return batteryPercent;
	}

	public void setBatteryPercent(int batteryPercent) {
		this.batteryPercent = batteryPercent;
	}

	public int getUrLevel() {
		return urLevel;
	}

	public void setUrLevel(int urLevel) {
		this.urLevel = urLevel;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	@Override
	public String toString() {
		return "RealtimeData [step=" + step + ", distance=" + distance
				+ ", caloric=" + caloric + ", completeStepPercent="
				+ completeStepPercent + ", temperature=" + temperature
				+ ", batteryPercent=" + batteryPercent + ", urLevel=" + urLevel
				+ "]";
	}

}
