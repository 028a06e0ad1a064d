/*
 * Read-only record of six text fields, ym, org, ph, sccj, date and zc, each exposed through its
 * getter and none with a setter.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class JZInfo implements Serializable {
	private String ym;
	private String org;
	private String ph;
	private String sccj;
	private String date;
	private String zc;

	public String getYm() {
		return ym;
	}

	public String getOrg() {
		return org;
	}

	public String getPh() {
		return ph;
	}

	public String getSccj() {
		return sccj;
	}

	public String getDate() {
		return date;
	}

	public String getZc() {
		return zc;
	}
}
