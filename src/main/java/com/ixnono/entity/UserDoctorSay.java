package com.ixnono.entity;

/**
 * A doctor-say article as its detail shows it: a hot-spot article's fields and its author.
 */
public class UserDoctorSay extends UserHotSpot {
	private String createByName;
	private String createByImg;

	public String getCreateByName() {
		return createByName;
	}

	public String getCreateByImg() {
		return createByImg;
	}
}
