package com.ixnono.entity;

import java.io.Serializable;

/**
 * An entry of the hot-spot list; isHtml 1: open htmlUrl instead of the entry.
 */
public class IntercirleHotSpot implements Serializable {
	private int id;
	private String title;
	private String content;
	private String img;
	private int isHtml;
	private String htmlUrl;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImg() {
		return img;
	}

	public int getIsHtml() {
		return isHtml;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}
}
