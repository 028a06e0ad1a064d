package com.ixnono.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The days (yyyy-MM-dd) of a year that hold records.
 */
public class HasMessageLogo implements Serializable {
	private List<String> days;

	public List<String> getDays() {
		return days;
	}
}
