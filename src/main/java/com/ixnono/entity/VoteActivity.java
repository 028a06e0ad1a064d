/*
 * Serializable record of a vote activity with getters only: an Integer id that may be null, a
 * title, an image URL and a link URL.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class VoteActivity implements Serializable {
	private Integer id;
	private String title;
	private String imageUrl;
	private String activityUrl;

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getActivityUrl() {
		return activityUrl;
	}
}
