/*
 * A date paired with a vaccine name, both as text, read through getters only.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class ImmuneAlaram implements Serializable {
	private String date;
	private String vaccine;

	public String getDate() {
		return date;
	}

	public String getVaccine() {
		return vaccine;
	}
}
