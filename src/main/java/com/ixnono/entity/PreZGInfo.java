/*
 * Holds one appointment record for display: the same nine text fields as PreTongzhidan, plus area,
 * user and tag integers, a doctor id, the doctor's photo, title and summary, the hospital, an
 * evaluation text and a star rating. Values are stored and returned as given, with no checks and
 * no links between them. Neither class refers to the other.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class PreZGInfo implements Serializable {
	private String JZDay;
	private String tranFlow;
	private String doctor;
	private String depName;
	private String regTime;
	private String regID;
	private String type;
	private String hbTime;
	/**
	 * These three ints default to 0 when unset, so an unset id reads the same as a real 0.
	 */
	private int areaId;
	private int useId;
	private int tag;
	/**
	 * Unlike the two integer ids above, the doctor id is a String.
	 */
	private String doctorId;
	
	private String doctorHeadImg;//头像
	private String doctorJobtitle;//医生职称
	private String doctorDesc;//医生简述

	private String hospital;//所医院
	private String evaluateContent;//因见起评
	/**
	 * The rating is kept as text, so any numeric comparison needs it parsed first.
	 */
	private String star;//医院评级
	private String topMessage;//顶部消息(左)

	public void setTopMessage(String topMessage) {
		this.topMessage = topMessage;
	}
	public String getTopMessage() {
		return topMessage;
	}

	public void setStar(String star) {
		this.star = star;
	}
	public String getStar() {
		return star;
	}

	public void setEvaluateContent(String evaluateContent) {
		this.evaluateContent = evaluateContent;
	}
	public String getEvaluateContent() {
		return evaluateContent;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getHospital() {
		return hospital;
	}

	public void setDoctorDesc(String doctorDesc) {
		this.doctorDesc = doctorDesc;
	}
	public String getDoctorDesc() {
		return doctorDesc;
	}

	public void setDoctorJobtitle(String doctorJobtitle) {
		this.doctorJobtitle = doctorJobtitle;
	}
	public String getDoctorJobtitle() {
		return doctorJobtitle;
	}

	public void setDoctorHeadImg(String doctorHeadImg) {
		this.doctorHeadImg = doctorHeadImg;
	}
	public String getDoctorHeadImg() {
		return doctorHeadImg;
	}

	public void setHbTime(String hbTime) {
		this.hbTime = hbTime;
	}
	public String getHbTime() {
		return hbTime;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public int getAreaId() {
		return areaId;
	}

	public void setUseId(int useId) {
		this.useId = useId;
	}
	public int getUseId() {
		return useId;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	public int getTag() {
		return tag;
	}

	public void setTranFlow(String tranFlow) {
		this.tranFlow = tranFlow;
	}
	public String getTranFlow() {
		return tranFlow;
	}

	/**
	 * The parameter name differs from the field only in case, which lets the bare assignment write
	 * the field. The bean property stays JZDay because its first two letters are capitals.
	 */
	public void setJZDay(String jZDay) {
		JZDay = jZDay;
	}
	public String getJZDay() {
		return JZDay;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}
	public String getRegTime() {
		return regTime;
	}

	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}
	public String getDoctor() {
		return doctor;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}
	public String getDepName() {
		return depName;
	}

	public void setRegID(String regID) {
		this.regID = regID;
	}
	public String getRegID() {
		return regID;
	}

	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}

}
