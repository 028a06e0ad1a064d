/*
 * A reply holding one day's PublicScores and its list of sports records, alongside the common
 * stateCode.
 */
package com.ixnono.entity;

import java.util.List;

public class SportsAllJsonObject extends BaseJsonObject {
	private String day;
	private PublicScores scores;
	private List<SportsJsonObject> sports;

	public String getDay() {
		return day;
	}

	public PublicScores getScores() {
		return scores;
	}

	public List<SportsJsonObject> getSports() {
		return sports;
	}
}
