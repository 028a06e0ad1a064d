/*
 * Holds one points record: user ids, a grade count, start and end time strings, a type code, a
 * remark and two further text fields. Values pass through the accessors unchanged.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class PromoteInfo implements Serializable{

	private int user_id;
	private int grade=0;//默认为0  只获取积分
	private String sys_tm;//开始时间
	/**
	 * Unlike sys_tm, which starts null, the end time starts as an empty string, so an unset end
	 * time never reads as null.
	 */
	private String outsys_tm="";//结束时间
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

	/**
	 * This field is declared after its accessors. Methods may use a field declared later in the
	 * class body, so the placement changes nothing.
	 */
	private String greadeCode;//类型
	
	
	private String remark;//备注
	private String expend;//兑换
	private String grade_type;//兑换
	

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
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

	public String getSys_tm() {
		return sys_tm;
	}

	public void setSys_tm(String sys_tm) {
		this.sys_tm = sys_tm;
	}

	public String getGrade_type() {
		return grade_type;
	}

	public void setGrade_type(String grade_type) {
		this.grade_type = grade_type;
	}

	public String getOutsys_tm() {
		return outsys_tm;
	}

	public void setOutsys_tm(String outsys_tm) {
		this.outsys_tm = outsys_tm;
	}
	
	
}
