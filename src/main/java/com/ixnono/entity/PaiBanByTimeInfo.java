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
	 * Named setDocotorList, so mappers that pair it with getDoctorList by name find no setter.
	 */
	public void setDocotorList(List<DoctorPaibanInfo> doctorList) {
		this.doctorList = doctorList;
	}
	
}
