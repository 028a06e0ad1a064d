/*
 * The constructor sets id, title, price, sex and context once. There are only getters, so the
 * values cannot be changed through the class's methods after creation.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class Medical implements Serializable {
	private int id;
	private String title;
	private String price;
	private String sex;
	private String context;

	public Medical(int id, String title, String price, String sex, String context) {
		this.id = id;
		this.title = title;
		this.price = price;
		this.sex = sex;
		this.context = context;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getSex() {
		return sex;
	}

	public String getContext() {
		return context;
	}
}
