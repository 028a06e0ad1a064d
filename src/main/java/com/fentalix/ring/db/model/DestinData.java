/*
 * Holds step, calorie, distance and run-time goals mapped to JSON by Gson; each defaults to 1000,
 * which remains when the JSON lacks that key.
 */
package com.fentalix.ring.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DestinData {

	@Expose
	@SerializedName("destin_step")
	public int destinStep = 1000;

	@Expose
	@SerializedName("destin_calory")
	public int destinCalory = 1000;

	@Expose
	@SerializedName("destin_distance")
	public int destinDistance = 1000;

	@Expose
	@SerializedName("destin_runtime")
	public int destinRunTime = 1000;// 运动目标时间

	@Override
	public String toString() {
		return "DestinData [destinStep=" + destinStep + ", destinCalory="
				+ destinCalory + ", destinDistance=" + destinDistance
				+ ", destinRunTime=" + destinRunTime + "]";
	}

}
