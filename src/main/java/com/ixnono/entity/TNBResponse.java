/*
 * Carries one diabetes follow-up result as text: fasting blood glucose, follow-up date, next
 * appointment and a compliance value. Values come in through the constructor and setters and are
 * never parsed or checked.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * 糖尿病返回实体类
 * @ClassName: TNBResponse
 */
public class TNBResponse implements Serializable {

	private String FASTING_BLOODGLUCOSE;//空腹血糖
	private String SFRQ;//随访日期
	private String XCYY;//血糖下次预约
	private String COMPLIAN;    //血糖是否达标
	
	/**
	 * Sets three of the four fields; COMPLIAN stays null until setCOMPLIAN is called.
	 */
	public TNBResponse(String fASTING_BLOODGLUCOSE, String sFRQ, String xCYY) {
		super();
		FASTING_BLOODGLUCOSE = fASTING_BLOODGLUCOSE;
		SFRQ = sFRQ;
		XCYY = xCYY;
	}

	public String getFASTING_BLOODGLUCOSE() {
		return FASTING_BLOODGLUCOSE;
	}

	public void setFASTING_BLOODGLUCOSE(String fASTING_BLOODGLUCOSE) {
		FASTING_BLOODGLUCOSE = fASTING_BLOODGLUCOSE;
	}

	public String getSFRQ() {
		return SFRQ;
	}

	public void setSFRQ(String sFRQ) {
		SFRQ = sFRQ;
	}

	public String getXCYY() {
		return XCYY;
	}

	public void setXCYY(String xCYY) {
		XCYY = xCYY;
	}

	public String getCOMPLIAN() {
		return COMPLIAN;
	}

	public void setCOMPLIAN(String cOMPLIAN) {
		COMPLIAN = cOMPLIAN;
	}

	
}
