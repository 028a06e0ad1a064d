/*
 * Read-only reply holding a day, its PublicScores and that day's list of XqJsonObject mood
 * entries. Each of these stays null unless filled.
 */
package com.ixnono.entity;

import java.util.List;

public class XqAllJsonObject extends BaseJsonObject {
	private String day;
	private PublicScores scores;
	private List<XqJsonObject> xq;

	public String getDay() {
		return day;
	}

	public PublicScores getScores() {
		return scores;
	}

	public List<XqJsonObject> getXq() {
		return xq;
	}
}
