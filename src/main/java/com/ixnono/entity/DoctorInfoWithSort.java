/*
 * Wraps a DoctorInfo together with a sort string and a name string, all set by its only
 * constructor.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class DoctorInfoWithSort implements Serializable{
    /**
     * These fields are public as well as wrapped by accessors, so callers can change them
     * directly.
     */
    public DoctorInfo doctorInfo;
    public String sorts;
    public String doctorInfoName;

	public DoctorInfo getDoctorInfo() {
		return doctorInfo;
	}
	public void setDoctorInfo(DoctorInfo doctorInfo) {
		this.doctorInfo = doctorInfo;
	}
	public String getSorts() {
		return sorts;
	}
	public void setSorts(String sorts) {
		this.sorts = sorts;
	}
	
	public DoctorInfoWithSort(DoctorInfo doctorInfo,String sorts,String doctorInfoName) {
		this.doctorInfo=doctorInfo;
		this.sorts=sorts;
		this.doctorInfoName=doctorInfoName;
	}
	public String getDoctorInfoName() {
		return doctorInfoName;
	}
	public void setDoctorInfoName(String doctorInfoName) {
		this.doctorInfoName = doctorInfoName;
	}
	
}
