package com.ixnono.entity;

import java.io.Serializable;

/**
 * One mood entry of a day (downindex.do / upindex.do with target xq): score s, time t (epoch
 * milliseconds), mood label d and note c.
 */
public class XqJsonObject implements Serializable {
	private String s;
	private String t;
	private String d;
	private String c;

	public String getS() {
		return s;
	}

	public String getT() {
		return t;
	}

	public String getD() {
		return d;
	}

	public String getC() {
		return c;
	}
}
