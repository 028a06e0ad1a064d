/*
 * Groups a department name with its list of DoctorPaibanInfo entries. Both setters store the list
 * they are given without copying it, so the caller and this object share one list.
 */
package com.ixnono.entity;

import java.io.Serializable;
import java.util.List;

public class PaiBanByTimeInfo implements Serializable{
	private String deptName;
	private List<DoctorPaibanInfo> doctorList;
	
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public List<DoctorPaibanInfo> getDoctorList() {
		return doctorList;
	}
	/**
	 * Named setDocotorList; setDoctorList below is the setter that mappers pair with getDoctorList.
	 */
	public void setDocotorList(List<DoctorPaibanInfo> doctorList) {
		this.doctorList = doctorList;
	}
	public void setDoctorList(List<DoctorPaibanInfo> doctorList) {
		this.doctorList = doctorList;
	}
	
}
