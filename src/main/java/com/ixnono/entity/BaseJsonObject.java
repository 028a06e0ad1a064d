package com.ixnono.entity;

import java.io.Serializable;

/**
 * Common part of the server replies: the stateCode ("success…" or "error-…").
 */
public class BaseJsonObject implements Serializable {
	private String stateCode;

	public String getStateCode() {
		return stateCode;
	}
}
