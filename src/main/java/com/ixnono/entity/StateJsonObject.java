package com.ixnono.entity;

import java.io.Serializable;

/**
 * One state record: s the score, t the time in milliseconds, d the state flags.
 */
public class StateJsonObject implements Serializable {
	private String s;
	private String t;
	private String d;

	public String getS() {
		return s;
	}

	public String getT() {
		return t;
	}

	public String getD() {
		return d;
	}
}
