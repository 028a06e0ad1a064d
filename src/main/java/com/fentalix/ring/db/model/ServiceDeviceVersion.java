/*
 * Gson model holding a device version string under the JSON key version; it starts as an empty
 * string rather than null.
 */
package com.fentalix.ring.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// 手环版本

public class ServiceDeviceVersion implements Serializable {

	@Expose
	@SerializedName("version")
	private String strverson = "";

	public String getStrverson() {
		return strverson;
	}

	public void setStrverson(String strverson) {
		this.strverson = strverson;
	}

}
