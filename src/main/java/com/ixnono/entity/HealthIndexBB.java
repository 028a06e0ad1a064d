/*
 * A mutable record keyed by id, userId and bbDay that carries five parallel groups of values, xq,
 * ss, yd, zt and tq, each with an int, an int average and a String description. Every field has a
 * getter and setter and nothing is computed here, so an average is whatever the caller stores, not
 * derived from the other fields. Groups never set keep 0 for their ints and null for their
 * descriptions.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class HealthIndexBB implements Serializable{
	private int id;
	private int userId;
	/**
	 * Kept as a String with no parsing, so its format is whatever the caller supplies.
	 */
	private String bbDay;
	private int xq;
	private int xqAvg;
	private String xqDesc;
	private int ss;
	private int ssAvg;
	private String ssDesc;
	private int yd;
	private int ydAvg;
	private String ydDesc;
	private int zt;
	private int ztAvg;
	private String ztDesc;
	private int tq;
	private int tqAvg;
	private String tqDesc;
	/**
	 * Accessors are not grouped by field: setXq sits here while getXq comes further down, so
	 * search by name when editing a pair.
	 */
	public void setXq(int xq) {
		this.xq = xq;
	}
	public int getSs() {
		return ss;
	}
	public void setSs(int ss) {
		this.ss = ss;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getBbDay() {
		return bbDay;
	}
	public void setBbDay(String bbDay) {
		this.bbDay = bbDay;
	}

	public int getXq() {
		return xq;
	}
	public int getZt() {
		return zt;
	}
	public void setZt(int zt) {
		this.zt = zt;
	}
	public int getYd() {
		return yd;
	}
	public void setYd(int yd) {
		this.yd = yd;
	}
	public int getTq() {
		return tq;
	}
	public void setTq(int tq) {
		this.tq = tq;
	}
	public int getTqAvg() {
		return tqAvg;
	}
	public void setTqAvg(int tqAvg) {
		this.tqAvg = tqAvg;
	}
	public int getXqAvg() {
		return xqAvg;
	}
	public void setXqAvg(int xqAvg) {
		this.xqAvg = xqAvg;
	}
	public int getSsAvg() {
		return ssAvg;
	}
	public void setSsAvg(int ssAvg) {
		this.ssAvg = ssAvg;
	}
	public int getYdAvg() {
		return ydAvg;
	}
	public void setYdAvg(int ydAvg) {
		this.ydAvg = ydAvg;
	}
	public int getZtAvg() {
		return ztAvg;
	}
	public void setZtAvg(int ztAvg) {
		this.ztAvg = ztAvg;
	}
	public String getXqDesc() {
		return xqDesc;
	}
	public void setXqDesc(String xqDesc) {
		this.xqDesc = xqDesc;
	}
	public String getYdDesc() {
		return ydDesc;
	}
	public void setYdDesc(String ydDesc) {
		this.ydDesc = ydDesc;
	}
	public String getZtDesc() {
		return ztDesc;
	}
	public void setZtDesc(String ztDesc) {
		this.ztDesc = ztDesc;
	}
	public String getSsDesc() {
		return ssDesc;
	}
	public void setSsDesc(String ssDesc) {
		this.ssDesc = ssDesc;
	}
	public String getTqDesc() {
		return tqDesc;
	}
	public void setTqDesc(String tqDesc) {
		this.tqDesc = tqDesc;
	}
	
}
