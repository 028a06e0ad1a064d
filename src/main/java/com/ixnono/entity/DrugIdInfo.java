/*
 * A drug entry with a numeric id, name and company, read through getters only.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class DrugIdInfo implements Serializable {
	private int id;
	private String name;
	private String company;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCompany() {
		return company;
	}
}
