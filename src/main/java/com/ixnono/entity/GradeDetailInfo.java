/*
 * A mutable bean of eight fields with a getter and setter each and only the default constructor,
 * so callers fill it field by field; no value is checked or converted.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class GradeDetailInfo implements Serializable{
	private int detailId;
	private String grade_type;
	private int grade;
	private int user_id;
	private String expend;
	/**
	 * Starts as an empty string rather than null, so getOutsys_tm returns "" until the setter
	 * runs, while every other String field starts null and the int fields start at 0.
	 */
	private String outsys_tm = "";
	private String typeName;
	private String remark;
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public int getDetailId() {
		return detailId;
	}
	public void setDetailId(int detailId) {
		this.detailId = detailId;
	}
	public String getGrade_type() {
		return grade_type;
	}
	public void setGrade_type(String grade_type) {
		this.grade_type = grade_type;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getExpend() {
		return expend;
	}
	public void setExpend(String expend) {
		this.expend = expend;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getOutsys_tm() {
		return outsys_tm;
	}
	public void setOutsys_tm(String outsys_tm) {
		this.outsys_tm = outsys_tm;
	}
}
