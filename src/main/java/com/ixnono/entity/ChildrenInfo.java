/*
 * Read-only record of a child's data: identity and address fields, two parallel contact groups,
 * registration fields and birth details, all held as Strings and read through getters. Every field
 * stays null until something outside the shown methods fills it, because the class has neither
 * setters nor a constructor that takes values.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class ChildrenInfo implements Serializable {
	private String name;
	private String sex;
	private String identity;
	private String address;
	private String domicileplace;
	private String area;
	private String liveattr;
	/**
	 * The m- and f-prefixed fields form two parallel groups with the same four parts: name, phone,
	 * cellphone and company.
	 */
	private String mname;
	private String mphone;
	private String mcellphone;
	private String mcompany;
	private String fname;
	private String fphone;
	private String fcellphone;
	private String fcompany;
	/**
	 * The reg- fields and register form one group, and the birth- fields with hospital, level and
	 * times form another. All are text, so a reader must parse dates and weights itself.
	 */
	private String register;
	private String regchange;
	private String regdate;
	private String regname;
	private String regaddress;
	private String birthcard;
	private String birthdate;
	private String birthtime;
	private String hospital;
	private String level;
	private String birthweight;
	private String times;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getIdentity() {
		return identity;
	}

	public String getAddress() {
		return address;
	}

	public String getDomicileplace() {
		return domicileplace;
	}

	public String getArea() {
		return area;
	}

	public String getLiveattr() {
		return liveattr;
	}

	public String getMname() {
		return mname;
	}

	public String getMphone() {
		return mphone;
	}

	public String getMcellphone() {
		return mcellphone;
	}

	public String getMcompany() {
		return mcompany;
	}

	public String getFname() {
		return fname;
	}

	public String getFphone() {
		return fphone;
	}

	public String getFcellphone() {
		return fcellphone;
	}

	public String getFcompany() {
		return fcompany;
	}

	public String getRegister() {
		return register;
	}

	public String getRegchange() {
		return regchange;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getRegname() {
		return regname;
	}

	public String getRegaddress() {
		return regaddress;
	}

	public String getBirthcard() {
		return birthcard;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public String getBirthtime() {
		return birthtime;
	}

	public String getHospital() {
		return hospital;
	}

	public String getLevel() {
		return level;
	}

	public String getBirthweight() {
		return birthweight;
	}

	public String getTimes() {
		return times;
	}
}
