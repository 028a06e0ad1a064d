/*
 * Read-only slot data: doctor id and name, department, date, HBTime, registerNo, remaining count
 * and price, all kept as Strings.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * One bookable schedule slot of a doctor (resCount "-1": not limited).
 */
public class DoctorPaibanInfo implements Serializable {
	private String doctorId;
	private String doctor;
	private String deptName;
	private String date;
	private String HBTime;
	private String registerNo;
	/**
	 * Held as text, so the "-1" marker must be compared as a string or parsed before any numeric
	 * check.
	 */
	private String resCount;
	private String price;

	public String getDoctorId() {
		return doctorId;
	}

	public String getDoctor() {
		return doctor;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getDate() {
		return date;
	}

	public String getHBTime() {
		return HBTime;
	}

	public String getRegisterNo() {
		return registerNo;
	}

	public String getResCount() {
		return resCount;
	}

	public String getPrice() {
		return price;
	}
}
