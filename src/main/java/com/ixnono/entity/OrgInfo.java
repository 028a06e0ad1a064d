/*
 * A named location whose latitude and longitude are held as text, so they must be parsed before
 * being used as numbers.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class OrgInfo implements Serializable {
	private String areaName;
	private String areaLat;
	private String areaLong;

	public String getAreaName() {
		return areaName;
	}

	public String getAreaLat() {
		return areaLat;
	}

	public String getAreaLong() {
		return areaLong;
	}
}
