/*
 * Serializable bean with an evaluation's time, description and content strings, the same three
 * fields as CheckAllEvaluateInfo.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class EvaListInfo implements Serializable{
	
	/**
	 * Pins the serialized version, so adding or removing fields does not by itself make older
	 * serialized data unreadable.
	 */
	private static final long serialVersionUID = -5939958930995895513L;

	/**
	 * Package-private, so other classes in this package can read these without the getters.
	 */
	String evaTime;
	String evaDesc;
	String evaContent;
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
