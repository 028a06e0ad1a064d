/*
 * Read-only information item: title, date, description and image, all as Strings, with getters and
 * no setters.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class Information implements Serializable {
	private String infoTitle;
	private String infoDate;
	private String infoDesc;
	private String infoImg;

	public String getInfoTitle() {
		return infoTitle;
	}

	public String getInfoDate() {
		return infoDate;
	}

	public String getInfoDesc() {
		return infoDesc;
	}

	public String getInfoImg() {
		return infoImg;
	}
}
