/*
 * Request body whose seven fields are set only by the constructor. It has no getters, so the
 * values are read only when the object is serialized.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * The "json" form field of his_reg.do; code selects the request.
 */
public class DoctorRequest implements Serializable {
	private String date;
	private String idCard;
	private String registerNo;
	private String regId;
	private String code;
	private String doctorId;
	private String areaId;

	/**
	 * All seven arguments are Strings, so swapping two of them compiles without error.
	 */
	public DoctorRequest(String date, String idCard, String registerNo, String regId, String code,
			String doctorId, String areaId) {
		this.date = date;
		this.idCard = idCard;
		this.registerNo = registerNo;
		this.regId = regId;
		this.code = code;
		this.doctorId = doctorId;
		this.areaId = areaId;
	}
}
