/*
 * A medal's name, description and image address, read through getters only.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class MedalDB implements Serializable {
	private String name;
	private String desc;
	private String imgUrl;

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
