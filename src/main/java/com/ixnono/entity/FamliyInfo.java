/*
 * Serializable response holding a state code string and two lists, one of GXYResponse and one of
 * TNBResponse.
 */
package com.ixnono.entity;

import java.io.Serializable;
import java.util.List;

public class FamliyInfo implements Serializable {

	private static final long serialVersionUID = 8139875346507880266L;
	private String stateCode;
	/**
	 * Neither list has an initializer, so both getters return null until their setters run.
	 */
	private List<GXYResponse> gxyList;
	private List<TNBResponse> tnbList;

	public List<GXYResponse> getGxyList() {
		return gxyList;
	}

	public void setGxyList(List<GXYResponse> gxyList) {
		this.gxyList = gxyList;
	}

	public List<TNBResponse> getTnbList() {
		return tnbList;
	}

	public void setTnbList(List<TNBResponse> tnbList) {
		this.tnbList = tnbList;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

}
