package com.ixnono.entity;

import java.io.Serializable;

/**
 * One sports record: s the score, t the time in milliseconds.
 */
public class SportsJsonObject implements Serializable {
	private String s;
	private String t;

	public String getS() {
		return s;
	}

	public String getT() {
		return t;
	}
}
