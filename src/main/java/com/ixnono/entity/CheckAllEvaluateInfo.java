/*
 * Serializable bean holding one evaluation's time, description and content as strings, all null
 * until set.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and changing
 * the fields changes it.
 */
public class CheckAllEvaluateInfo implements Serializable{
	
	private String evaTime;
	private String evaDesc;
	private String evaContent;
	
	public String getEvaTime() {
		return evaTime;
	}
	public void setEvaTime(String evaTime) {
		this.evaTime = evaTime;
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
	
	

}
