/*
 * Serializable evaluation record like EvaluateInfo, with the user's name, a user image string and
 * the doctor's id added, and the time kept as evaTime. Each field is private, starts null or 0,
 * and changes only through its setter.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class EvalutionInfo implements Serializable{
	/**
	 * The user name and image have their setters placed before their getters; each getter returns
	 * exactly what its setter stored.
	 */
	private String userHealImg;
	private String userName;
	private int userId;
	private String tranFlow;
	private String jzDay;
	private String doctorName;
	private String evaDesc;
	private String evaContent;
	/**
	 * The same kind of int tag as in EvaluateInfo; this class gives its values no meaning.
	 */
	private int tag;
	/**
	 * Kept as a String, while userId is an int.
	 */
	private String doctorId;    
	private String evaTime;
	
	public void setUserName(String userName){
		this.userName=userName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserHealImg(String userHealImg){
		this.userHealImg=userHealImg;
	}
	public String getUserHealImg() {
		return userHealImg;
	}
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getTranFlow() {
		return tranFlow;
	}

	public void setTranFlow(String tranFlow) {
		this.tranFlow = tranFlow;
	}

	public String getJzDay() {
		return jzDay;
	}

	public void setJzDay(String jzDay) {
		this.jzDay = jzDay;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getEvaDesc() {
		return evaDesc;
	}

	public void setEvaDesc(String evaDesc) {
		this.evaDesc = evaDesc;
	}

	public String getEvaContent() {
		return evaContent;
	}

	public void setEvaContent(String evaContent) {
		this.evaContent = evaContent;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getEvaTime() {
		return evaTime;
	}

	public void setEvaTime(String evaTime) {
		this.evaTime = evaTime;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	
	
}
