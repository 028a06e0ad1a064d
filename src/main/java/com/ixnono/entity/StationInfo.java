/*
 * A station name with its list of department names as plain strings.
 */
package com.ixnono.entity;

import java.io.Serializable;
import java.util.List;

public class StationInfo implements Serializable {
	private String station;
	private List<String> deptMent;

	public String getStation() {
		return station;
	}

	public List<String> getDeptMent() {
		return deptMent;
	}
}
