/*
 * Read-only article body: title, creation date, content and image, all as text. Subclasses add
 * fields on top of these.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class UserHotSpot implements Serializable {
	private String title;
	private String createDate;
	private String content;
	private String img;

	public String getTitle() {
		return title;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getContent() {
		return content;
	}

	public String getImg() {
		return img;
	}
}
