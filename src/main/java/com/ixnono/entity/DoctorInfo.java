/*
 * Serializable doctor profile with ids, name, title, descriptions, department, area, image and
 * registration id, a star level, a display flag and a list of DoctorPaibanInfo entries. The list
 * starts empty and the flag starts false; every other field is null or 0 until set.
 */
package com.ixnono.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DoctorInfo implements Serializable{

	private String doctorId;
	private String doctorName;
	private String jobTitle;
	private String doctorDesc;
	private String doctorIntro;
	/**
	 * Exposed as getDeptName/setDeptName even though the field is spelled depName.
	 */
	private String depName;
	private String areaId;
	private String doctorImg;
	private String registerId;
	private String areaName;
	/**
	 * A plain int with no range check; a new instance reports 0.
	 */
	private int starLevel;
	
	/**
	 * Per-instance view state carried with the data, read and written through
	 * isShowPorgress/setShowPorgress.
	 */
	private boolean isShowPorgress=false;
	/**
	 * Starts as an empty list, so getData returns null only after setData(null). setData stores
	 * the caller's list itself, so later changes made through either reference are shared.
	 */
	private ArrayList<DoctorPaibanInfo> Data=new ArrayList<DoctorPaibanInfo>();
	
	public void setAreaName(String areaName){
		this.areaName=areaName;
	}
	public String getAreaName(){
		return areaName;
	}
	public void setStarLevel(int starLevel){
		this.starLevel=starLevel;
	}
	public int getStarLevel(){
		return starLevel;
	}
	public ArrayList<DoctorPaibanInfo> getData() {
		return Data;
	}

	public void setData(ArrayList<DoctorPaibanInfo> data) {
		Data = data;
	}

	public String getDoctorIntro() {
		return doctorIntro;
	}

	public void setDoctorIntro(String doctorIntro) {
		this.doctorIntro = doctorIntro;
	}

	public String getRegisterId() {
		return registerId;
	}

	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}

	public String getDoctorDesc() {
		return doctorDesc;
	}

	public void setDoctorDesc(String doctorDesc) {
		this.doctorDesc = doctorDesc;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getDoctorImg() {
		return doctorImg;
	}

	public void setDoctorImg(String doctorImg) {
		this.doctorImg = doctorImg;
	}

	public String getDeptName() {
		return depName;
	}

	public void setDeptName(String deptName) {
		this.depName = deptName;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public boolean isShowPorgress() {
		return isShowPorgress;
	}
	public void setShowPorgress(boolean isShowPorgress) {
		this.isShowPorgress = isShowPorgress;
	}

}
