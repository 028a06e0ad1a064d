/*
 * A reply carrying one day's day, ys, sg and sc values plus its PublicScores, on top of the common
 * stateCode.
 */
package com.ixnono.entity;

public class MealJsonObject extends BaseJsonObject {
	private String day;
	private String ys;
	private String sg;
	private String sc;
	private PublicScores scores;

	public String getDay() {
		return day;
	}

	public String getYs() {
		return ys;
	}

	public String getSg() {
		return sg;
	}

	public String getSc() {
		return sc;
	}

	public PublicScores getScores() {
		return scores;
	}
}
