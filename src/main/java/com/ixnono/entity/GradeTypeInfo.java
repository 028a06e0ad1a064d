/*
 * A mutable bean of seven fields with paired accessors and only the default constructor; no value
 * is checked, String fields start null and int fields start at 0.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class GradeTypeInfo implements Serializable {
	private String grade_type;
	private int grade;
	private String expend;
	private String remark;
	/**
	 * Held as a String, while pUserId below is an int, so comparing the two needs a conversion
	 * first.
	 */
	private String user_id;
	private String greadeCode;
	/**
	 * The accessors keep the lowercase p, getpUserId and setpUserId, so any code that finds them
	 * by name must use that exact spelling.
	 */
	private int pUserId;
	public int getpUserId() {
		return pUserId;
	}
	public void setpUserId(int pUserId) {
		this.pUserId = pUserId;
	}
	public String getGreadeCode() {
		return greadeCode;
	}
	public void setGreadeCode(String greadeCode) {
		this.greadeCode = greadeCode;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getExpend() {
		return expend;
	}
	public void setExpend(String expend) {
		this.expend = expend;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public String getGrade_type() {
		return grade_type;
	}
	public void setGrade_type(String grade_type) {
		this.grade_type = grade_type;
	}

}
