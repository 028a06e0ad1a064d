/*
 * A reply holding one day's PublicScores and its zt list of state records, plus the common
 * stateCode.
 */
package com.ixnono.entity;

import java.util.List;

public class StateAllJsonObject extends BaseJsonObject {
	private String day;
	private PublicScores scores;
	private List<StateJsonObject> zt;

	public String getDay() {
		return day;
	}

	public PublicScores getScores() {
		return scores;
	}

	public List<StateJsonObject> getZt() {
		return zt;
	}
}
