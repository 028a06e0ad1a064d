/*
 * Holds six string fields that are all filled at once by the constructor, with a getter and setter
 * for each so any field can be replaced later. Nothing is parsed or checked: the pressure and
 * heart-rate values stay strings, and null or empty values pass through unchanged.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class GXYResponse implements Serializable {
	private String BLOOD_PRESSURE; // 本次收缩血压
	private String DIASTOLIC_BLOOD_PRESSURE; // 本次舒张血压
	private String HEART_RATE_BEGIN;
	private String SYMPTOM_OTHER; // 其它症状
	private String SFRQ; // 是否有冠概、冠心病、心绞痛病史
	private String XCYY; // 对心绞痛了解多少
	
	/**
	 * Arguments map by position in the order the fields are declared; since all six are String,
	 * swapping two at a call site still compiles and silently stores values in the wrong fields.
	 */
	public GXYResponse(String bLOOD_PRESSURE, String dIASTOLIC_BLOOD_PRESSURE,
			String hEART_RATE_BEGIN, String sYMPTOM_OTHER, String sFRQ,
			String xCYY) {
		super();
		BLOOD_PRESSURE = bLOOD_PRESSURE;
		DIASTOLIC_BLOOD_PRESSURE = dIASTOLIC_BLOOD_PRESSURE;
		HEART_RATE_BEGIN = hEART_RATE_BEGIN;
		SYMPTOM_OTHER = sYMPTOM_OTHER;
		SFRQ = sFRQ;
		XCYY = xCYY;
	}
	public String getBLOOD_PRESSURE() {
		return BLOOD_PRESSURE;
	}
	public void setBLOOD_PRESSURE(String bLOOD_PRESSURE) {
		BLOOD_PRESSURE = bLOOD_PRESSURE;
	}
	public String getDIASTOLIC_BLOOD_PRESSURE() {
		return DIASTOLIC_BLOOD_PRESSURE;
	}
	public void setDIASTOLIC_BLOOD_PRESSURE(String dIASTOLIC_BLOOD_PRESSURE) {
		DIASTOLIC_BLOOD_PRESSURE = dIASTOLIC_BLOOD_PRESSURE;
	}
	public String getHEART_RATE_BEGIN() {
		return HEART_RATE_BEGIN;
	}
	public void setHEART_RATE_BEGIN(String hEART_RATE_BEGIN) {
		HEART_RATE_BEGIN = hEART_RATE_BEGIN;
	}
	public String getSYMPTOM_OTHER() {
		return SYMPTOM_OTHER;
	}
	public void setSYMPTOM_OTHER(String sYMPTOM_OTHER) {
		SYMPTOM_OTHER = sYMPTOM_OTHER;
	}
	public String getSFRQ() {
		return SFRQ;
	}
	public void setSFRQ(String sFRQ) {
		SFRQ = sFRQ;
	}
	public String getXCYY() {
		return XCYY;
	}
	public void setXCYY(String xCYY) {
		XCYY = xCYY;
	}
	
}
