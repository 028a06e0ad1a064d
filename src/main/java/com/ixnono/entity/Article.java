package com.ixnono.entity;

import java.io.Serializable;

public class Article implements Serializable {
	private int id;
	private String title;
	private String tm;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTm() {
		return tm;
	}
}
