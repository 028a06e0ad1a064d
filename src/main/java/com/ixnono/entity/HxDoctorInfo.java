/*
 * Read-only profile of a doctor: id, name, job title, hospital, description, head image, online
 * flag and star level.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class HxDoctorInfo implements Serializable {
	private String id;
	private String realname;
	private String jobTitle;
	private String hospital;
	private String description;
	private String headImg;
	/**
	 * Defaults to false, and starLevel defaults to 0, when unset. The flag is read through
	 * getIsOnline, not isOnline.
	 */
	private boolean isOnline;
	private int starLevel;

	public String getId() {
		return id;
	}

	public String getRealname() {
		return realname;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public String getHospital() {
		return hospital;
	}

	public String getDescription() {
		return description;
	}

	public String getHeadImg() {
		return headImg;
	}

	public boolean getIsOnline() {
		return isOnline;
	}

	public int getStarLevel() {
		return starLevel;
	}
}
