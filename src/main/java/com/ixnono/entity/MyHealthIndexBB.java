/*
 * Bundles one health-index result for display: five integer averages, each paired with a
 * description string under the same two-letter prefix, a state-code string, and a list of
 * HealthIndexBB entries. No value is derived from another. Callers fill each field through its
 * setter and read it back unchanged.
 */
package com.ixnono.entity;

import java.util.List;

public class MyHealthIndexBB {
	
	/**
	 * An unset average stays 0, so a missing value reads the same as a real zero.
	 */
	private int xqAVG ;
	private int ssAVG ;
	private int ztAVG ;
	private int tqAVG ;
	private int ydAVG ;
	private String stateCode ;
	
	/**
	 * Each description pairs with the average that has the same prefix, but the two are set
	 * independently; an unset description is null.
	 */
	private String xqDesc ;
	private String ydDesc ;
	private String ztDesc ;
	private String ssDesc ;
	private String tqDesc ;
	
	/** 数据组 */
	private List<HealthIndexBB> bbs  ;

	/**
	 * 血压平均值成绩
	 * @return
	 */
	public int getXqAVG() {
		return xqAVG;
	}
	
	public void setXqAVG(int xqAVG) {
		this.xqAVG = xqAVG;
	}
	
	/** 
	 * 吸烟平均值 
	 * @return
	 */
	public int getSsAVG() {
		return ssAVG;
	}
	public void setSsAVG(int ssAVG) {
		this.ssAVG = ssAVG;
	}
	
	/** 
	 * 压力平均值
	 * @return
	 */
	public int getZtAVG() {
		return ztAVG;
	}
	public void setZtAVG(int ztAVG) {
		this.ztAVG = ztAVG;
	}
	
	/** 体检平均值 */
	public int getTqAVG() {
		return tqAVG;
	}
	public void setTqAVG(int tqAVG) {
		this.tqAVG = tqAVG;
	}
	
	/** 运动平均值 */
	public int getYdAVG() {
		return ydAVG;
	}
	public void setYdAVG(int ydAVG) {
		this.ydAVG = ydAVG;
	}
	
	/** 数据组 */
	public List<HealthIndexBB> getBbs() {
		// Returns the stored list itself, not a copy, so changes a caller makes to it show up in
		// this object; it is null until setBbs is called.
		return bbs;
	}
	public void setBbs(List<HealthIndexBB> bbs) {
		this.bbs = bbs;
	}
	/**
	 * 状态码
	 * @return
	 */
	public String getStateCode() {
		return stateCode;
	}
	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getXqDesc() {
		return xqDesc;
	}
	public void setXqDesc(String xqDesc) {
		this.xqDesc = xqDesc;
	}
	/** 运动描述*/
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
	/** 吸烟描述*/
	public String getSsDesc() {
		return ssDesc;
	}
	public void setSsDesc(String ssDesc) {
		this.ssDesc = ssDesc;
	}
	/** 检查描述*/
	public String getTqDesc() {
		return tqDesc;
	}
	public void setTqDesc(String tqDesc) {
		this.tqDesc = tqDesc;
	}
	
}
