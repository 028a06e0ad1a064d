/*
 * A read-only article entry with a numeric id, title, tm and author, exposed through getters and
 * no setters.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class Article implements Serializable {
	private int id;
	private String title;
	private String tm;
	private String author;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTm() {
		return tm;
	}

	public String getAuthor() {
		return author;
	}
}
