/*
 * Serializable evaluation record tying a user id and a tranFlow string to a visit day, doctor
 * name, description, content, evaluation time and an int tag.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class EvaluateInfo implements Serializable {
	/**
	 * This field and tag are primitive ints that default to 0, so an unset value can't be told
	 * apart from a real 0.
	 */
	private int userId;
	private String tranFlow;
	/**
	 * Spelled evalTime, with getEvalTime/setEvalTime, while the other evaluation classes use
	 * evaTime.
	 */
	private String evalTime;
	private String jzDay;
	private String doctorName;
	private String evaDesc;
	private String evaContent;
	private int tag;

	public String getEvalTime() {
		return evalTime;
	}

	public void setEvalTime(String evalTime) {
		this.evalTime = evalTime;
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
}
