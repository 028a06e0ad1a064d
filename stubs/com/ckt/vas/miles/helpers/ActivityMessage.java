// Stand-in for the com.ckt.vas.miles helpers: one row of a PublicActivityAdapter (the header row,
// or an entry with icon, author, score, time and tags).
package com.ckt.vas.miles.helpers;

import com.ixnono.entity.SportsJsonObject;

import java.util.Calendar;

public class ActivityMessage {
	private final boolean header;
	private int res;
	private String authorName;
	private String score;
	private String scoreLabel;
	private final long time;
	private String[] tags;

	/** The header row; one header layout serves every list type. */
	public ActivityMessage(int type) {
		this.header = true;
		this.time = System.currentTimeMillis();
	}

	public ActivityMessage(int res, String authorName, String score, String scoreLabel, long time, String[] tags) {
		this.header = false;
		this.res = res;
		this.authorName = authorName;
		this.score = score;
		this.scoreLabel = scoreLabel;
		this.time = time;
		this.tags = tags;
	}

	public ActivityMessage(int res, String authorName, SportsJsonObject sports, long time) {
		this(res, authorName, sports.getS(), null, time, null);
	}

	public boolean isHeader() {
		return header;
	}

	public int getRes() {
		return res;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getScore() {
		return score;
	}

	public String getScoreLabel() {
		return scoreLabel;
	}

	public String[] getTags() {
		return tags;
	}

	public long getTime() {
		return time;
	}

	public int getHour() {
		return field(Calendar.HOUR_OF_DAY);
	}

	public int getMin() {
		return field(Calendar.MINUTE);
	}

	private int field(int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(field);
	}
}
