/*
 * Read-only record of a campaign: name, content, image, address, enrolment and end dates, scores,
 * heat, status and head counts, all read through getters.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class Campaign implements Serializable {
	private int id;
	private String activityName;
	private String activityContent;
	private String activityImg;
	private String address;
	private String enrollStartDate;
	private String enrollEndDate;
	private String endDate;
	private String signScore;
	private String entryScore;
	private int heat;
	private String status;
	/**
	 * Like the other int fields, maxNum and curNum default to 0 when never set. The getter for
	 * maxNum is spelled getmaxNum, so callers must use that name.
	 */
	private int maxNum;
	private int curNum;

	public int getId() {
		return id;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public String getActivityImg() {
		return activityImg;
	}

	public String getAddress() {
		return address;
	}

	public String getEnrollStartDate() {
		return enrollStartDate;
	}

	public String getEnrollEndDate() {
		return enrollEndDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getSignScore() {
		return signScore;
	}

	public String getEntryScore() {
		return entryScore;
	}

	public int getHeat() {
		return heat;
	}

	public String getStatus() {
		return status;
	}

	public int getmaxNum() {
		return maxNum;
	}

	public int getCurNum() {
		return curNum;
	}
}
