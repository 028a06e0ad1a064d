/*
 * Holds the details shown on one appointment notice: visit day, order number, doctor and
 * department names, registration time and type, appointment type, lecture time, and the label for
 * the top button. All nine fields are plain strings, set and read as given with no parsing or
 * checks, and unset ones are null.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class PreTongzhidan implements Serializable {
	private String JZDay;//就诊时间
	private String tranFlow;//订单号
	private String doctor;//医生名字
	private String depName;//科室名字
	private String regTime;//挂号时间
	private String regID;//挂号类型
	private String type;//预约类型
	private String hbTime;//讲座时间
	private String topMessage;//顶部按钮显示内容

	public void setTopMessage(String topMessage) {
		this.topMessage = topMessage;
	}
	public String getTopMessage() {
		return topMessage;
	}

	public void setHbTime(String hbTime) {
		this.hbTime = hbTime;
	}
	public String getHbTime() {
		return hbTime;
	}
	public String getRegTime() {
		return regTime;
	}
	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}
	public String getRegID() {
		return regID;
	}
	public void setRegID(String regID) {
		this.regID = regID;
	}
	public String getDepName() {
		return depName;
	}
	public void setDepName(String depName) {
		this.depName = depName;
	}
	public String getTranFlow() {
		return tranFlow;
	}
	public void setTranFlow(String tranFlow) {
		this.tranFlow = tranFlow;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getJZDay() {
		return JZDay;
	}
	/**
	 * JZ begins with two capitals, so the bean property keeps the name JZDay rather than jZDay.
	 */
	public void setJZDay(String jZDay) {
		JZDay = jZDay;
	}
	public String getDoctor() {
		return doctor;
	}
	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}

}
