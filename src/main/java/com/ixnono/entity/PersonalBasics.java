/*
 * Read-only record of seventeen text fields, all with getters and none with setters. Every value
 * comes from outside the shown methods and stays null until then.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class PersonalBasics implements Serializable {
	private String xm;
	private String xb;
	private String csrq;
	private String sfzh;
	private String gzdw;
	private String brdh;
	private String dzyj;
	private String fjdz;
	private String xdz;
	private String jwh;
	private String jddw;
	private String jdrq;
	private String djsj;
	private String fzysm;
	private String gzd;
	/**
	 * The two blood-type fields use underscore names, and their getters keep the underscore:
	 * getAbo_bloodtype and getRh_bloodtype. Both are plain strings, so no set of allowed values is
	 * enforced here.
	 */
	private String abo_bloodtype;
	private String rh_bloodtype;

	public String getXm() {
		return xm;
	}

	public String getXb() {
		return xb;
	}

	public String getCsrq() {
		return csrq;
	}

	public String getSfzh() {
		return sfzh;
	}

	public String getGzdw() {
		return gzdw;
	}

	public String getBrdh() {
		return brdh;
	}

	public String getDzyj() {
		return dzyj;
	}

	public String getFjdz() {
		return fjdz;
	}

	public String getXdz() {
		return xdz;
	}

	public String getJwh() {
		return jwh;
	}

	public String getJddw() {
		return jddw;
	}

	public String getJdrq() {
		return jdrq;
	}

	public String getDjsj() {
		return djsj;
	}

	public String getFzysm() {
		return fzysm;
	}

	public String getGzd() {
		return gzd;
	}

	public String getAbo_bloodtype() {
		return abo_bloodtype;
	}

	public String getRh_bloodtype() {
		return rh_bloodtype;
	}
}
