/*
 * Carries one physical-exam record as a flat set of text fields: identity number and exam time,
 * vital signs, body measures, blood, urine and biochemistry results, imaging and ECG findings, and
 * the assessment and abnormal-sign texts. Every value, numeric or not, is a String with no
 * parsing, units or checks, so callers convert and validate values themselves. Each field has one
 * getter and one setter that store and return the value as given, and unset fields are null. No
 * field is derived from another.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class PhysicalExamInfo implements Serializable{
//	基本
//	身份证
	private String IDENTITY_NUMBER;
//	体检时间
	private String TJSJ;
//	体温
	private String TEMPERATURE;
//	脉率
	private String PULSE;
//	呼吸
	private String BREATHING_RATE;
//	左血压
	private String BLOOD_PRESSURE_LEFT_S;
//	左血压
	private String BLOOD_PRESSURE_LEFT_P;
//	右血压
	private String  BLOOD_PRESSURE_RIGHT_S;
//	右血压
	private String  BLOOD_PRESSURE_RIGHT_P;

//	身高
	private String HEIGHT;
//	体重
	private String WEIGHT;
//	BMI
	private String BMI;
//	腰围
	private String WAISTLINE;

//	血检
//	空腹血糖浅
	private String FBGLUCOSEH;
	//	空腹血糖深
	private String FBGLUCOSEE;
//	血红蛋白
	private String  HEMOGLOBIN;
//	白细胞计数
	private String LEUKOCYTE;
//	血小板计数
	private String PLATELET;
//	血常其他
	private String B_OTHER;

//	尿检
//	尿蛋白
	private String U_PROTEIN;
//	尿糖
	private String URINE;
//	尿酮体
	private String KETONE;
//	尿血
	private String UOBLOOD;
//	尿常其他
	private String U_OTHER;
//	尿微量蛋白
	private String  MICROURINE;
//	大便潜血
	private String  FECALBLOOD;

//	ALANINE
	private String ALANINE;
//	血清含量SERUM1
	private String  SERUM;
//	白蛋白ALBUMIN
	private String ALBUMIN;
//	肝功总胆红素TBILIRUBIN
	private String TBILIRUBIN;
//	肝功总胆红素结合BILIRUBIN
	private String BILIRUBIN;
//	血清肌酐SERUM2
	private String  SCREATININE;
//	血清尿素氮BUN
	private String  BUN;
//	血钾浓度SERUM3
	private String  SERUMPC;
//	血钠浓度SODIUM
	private String  SODIUM;
	 

//	其他
//	总胆固醇
	private String  TCHOLESTEROL;
//	甘油三酯
	private String TRIGLYCERIDE;
//	低密度胆固醇
	private String LOWCHOLESTEROL;
//	高密度胆固醇
	private String  HIGHCHOLESTEROL;
//	乙肝表面抗原
	private String HBSURFACE;
	/**
	 * No label sits beside this field, and its accessors appear between the HIGHCHOLESTEROL and
	 * HBSURFACE pairs rather than at this position.
	 */
	private String GHEMOGLOBIN;
//	眼底+图
	private String FUNDUS;
	/**
	 * FUNDUS, ECG, XRAYFILM and BC each have a VERY-prefixed companion field. Each pair is two
	 * independent strings, and nothing keeps them consistent.
	 */
	private String VERYFUNDUS;
//	心电图
	private String ECG;
//	VERYECG
	private String VERYECG;
//	胸部X线
	private String XRAYFILM;
//	胸部XVERYXRAYFILM
	private String  VERYXRAYFILM;
//	其他
	private String  BC;
//	其他BC
	private String VERYBC;
//	健康评估  HEALTH_ASSESSMENT异常
	private String  HEALTH_ASSESSMENT;

//	异常体征
	private String  HEALTH_EXCEPTION;

	/**
	 * The temperature getter sits ahead of the identity pair, and its setter appears further down;
	 * accessor order has no effect on behaviour.
	 */
	public String getTEMPERATURE() {
		return TEMPERATURE;
	}

	/**
	 * Under the JavaBeans Introspector rule, a name whose first two letters are uppercase keeps
	 * its case, so this pair exposes the property IDENTITY_NUMBER, matching the field name.
	 */
	public String getIDENTITY_NUMBER() {
		return IDENTITY_NUMBER;
	}
	/**
	 * As in every setter here, the parameter differs from the field only in the case of its first
	 * letter, which lets the unqualified assignment reach the field. If the parameter were renamed
	 * to match the field exactly, the line would assign the parameter to itself and leave the
	 * field unchanged.
	 */
	public void setIDENTITY_NUMBER(String iDENTITY_NUMBER) {
		IDENTITY_NUMBER = iDENTITY_NUMBER;
	}

	/**
	 * The exam time is stored as text in whatever format the caller supplies; nothing here parses
	 * or checks it.
	 */
	public String getTJSJ() {
		return TJSJ;
	}

	public void setTJSJ(String tJSJ) {
		TJSJ = tJSJ;
	}

	public void setTEMPERATURE(String tEMPERATURE) {
		TEMPERATURE = tEMPERATURE;
	}

	public String getPULSE() {
		return PULSE;
	}

	public void setPULSE(String pULSE) {
		PULSE = pULSE;
	}

	public String getBREATHING_RATE() {
		return BREATHING_RATE;
	}

	public void setBREATHING_RATE(String bREATHING_RATE) {
		BREATHING_RATE = bREATHING_RATE;
	}

	/**
	 * The four pressure fields split left and right readings by an S or P suffix. Each is set on
	 * its own, so a record can hold one side without the other.
	 */
	public String getBLOOD_PRESSURE_LEFT_S() {
		return BLOOD_PRESSURE_LEFT_S;
	}

	public void setBLOOD_PRESSURE_LEFT_S(String bLOOD_PRESSURE_LEFT_S) {
		BLOOD_PRESSURE_LEFT_S = bLOOD_PRESSURE_LEFT_S;
	}

	public String getBLOOD_PRESSURE_LEFT_P() {
		return BLOOD_PRESSURE_LEFT_P;
	}

	public void setBLOOD_PRESSURE_LEFT_P(String bLOOD_PRESSURE_LEFT_P) {
		BLOOD_PRESSURE_LEFT_P = bLOOD_PRESSURE_LEFT_P;
	}

	public String getBLOOD_PRESSURE_RIGHT_S() {
		return BLOOD_PRESSURE_RIGHT_S;
	}

	public void setBLOOD_PRESSURE_RIGHT_S(String bLOOD_PRESSURE_RIGHT_S) {
		BLOOD_PRESSURE_RIGHT_S = bLOOD_PRESSURE_RIGHT_S;
	}

	public String getBLOOD_PRESSURE_RIGHT_P() {
		return BLOOD_PRESSURE_RIGHT_P;
	}

	public void setBLOOD_PRESSURE_RIGHT_P(String bLOOD_PRESSURE_RIGHT_P) {
		BLOOD_PRESSURE_RIGHT_P = bLOOD_PRESSURE_RIGHT_P;
	}

	/**
	 * HEIGHT, WEIGHT and BMI are stored separately. Setting height or weight does not recompute
	 * BMI, which stays whatever value was last set.
	 */
	public String getHEIGHT() {
		return HEIGHT;
	}

	public void setHEIGHT(String hEIGHT) {
		HEIGHT = hEIGHT;
	}

	public String getWEIGHT() {
		return WEIGHT;
	}

	public void setWEIGHT(String wEIGHT) {
		WEIGHT = wEIGHT;
	}

	public String getBMI() {
		return BMI;
	}

	public void setBMI(String bMI) {
		BMI = bMI;
	}

	public String getWAISTLINE() {
		return WAISTLINE;
	}

	public void setWAISTLINE(String wAISTLINE) {
		WAISTLINE = wAISTLINE;
	}

	/**
	 * FBGLUCOSEH and FBGLUCOSEE differ only in their last letter and are independent, so one can
	 * be filled while the other stays null.
	 */
	public String getFBGLUCOSEH() {
		return FBGLUCOSEH;
	}

	public void setFBGLUCOSEH(String fBGLUCOSEH) {
		FBGLUCOSEH = fBGLUCOSEH;
	}

	public String getFBGLUCOSEE() {
		return FBGLUCOSEE;
	}

	public void setFBGLUCOSEE(String fBGLUCOSEE) {
		FBGLUCOSEE = fBGLUCOSEE;
	}

	public String getHEMOGLOBIN() {
		return HEMOGLOBIN;
	}

	public void setHEMOGLOBIN(String hEMOGLOBIN) {
		HEMOGLOBIN = hEMOGLOBIN;
	}

	public String getLEUKOCYTE() {
		return LEUKOCYTE;
	}

	public void setLEUKOCYTE(String lEUKOCYTE) {
		LEUKOCYTE = lEUKOCYTE;
	}

	public String getPLATELET() {
		return PLATELET;
	}

	public void setPLATELET(String pLATELET) {
		PLATELET = pLATELET;
	}

	/**
	 * The second character here is an underscore, not an uppercase letter, so the Introspector
	 * rule lowercases the first letter and gives the property b_OTHER rather than B_OTHER.
	 * U_PROTEIN and U_OTHER behave the same way.
	 */
	public String getB_OTHER() {
		return B_OTHER;
	}

	public void setB_OTHER(String b_OTHER) {
		B_OTHER = b_OTHER;
	}

	public String getU_PROTEIN() {
		return U_PROTEIN;
	}

	public void setU_PROTEIN(String u_PROTEIN) {
		U_PROTEIN = u_PROTEIN;
	}

	public String getURINE() {
		return URINE;
	}

	public void setURINE(String uRINE) {
		URINE = uRINE;
	}

	public String getKETONE() {
		return KETONE;
	}

	public void setKETONE(String kETONE) {
		KETONE = kETONE;
	}

	public String getUOBLOOD() {
		return UOBLOOD;
	}

	public void setUOBLOOD(String uOBLOOD) {
		UOBLOOD = uOBLOOD;
	}

	public String getU_OTHER() {
		return U_OTHER;
	}

	public void setU_OTHER(String u_OTHER) {
		U_OTHER = u_OTHER;
	}

	public String getMICROURINE() {
		return MICROURINE;
	}

	public void setMICROURINE(String mICROURINE) {
		MICROURINE = mICROURINE;
	}

	public String getFECALBLOOD() {
		return FECALBLOOD;
	}

	public void setFECALBLOOD(String fECALBLOOD) {
		FECALBLOOD = fECALBLOOD;
	}

	/**
	 * The block from ALANINE to SODIUM follows the same pattern: each value is a free-form string
	 * with no unit attached.
	 */
	public String getALANINE() {
		return ALANINE;
	}

	public void setALANINE(String aLANINE) {
		ALANINE = aLANINE;
	}

	public String getSERUM() {
		return SERUM;
	}

	public void setSERUM(String sERUM) {
		SERUM = sERUM;
	}

	public String getALBUMIN() {
		return ALBUMIN;
	}

	public void setALBUMIN(String aLBUMIN) {
		ALBUMIN = aLBUMIN;
	}

	public String getTBILIRUBIN() {
		return TBILIRUBIN;
	}

	public void setTBILIRUBIN(String tBILIRUBIN) {
		TBILIRUBIN = tBILIRUBIN;
	}

	public String getBILIRUBIN() {
		return BILIRUBIN;
	}

	public void setBILIRUBIN(String bILIRUBIN) {
		BILIRUBIN = bILIRUBIN;
	}

	public String getSCREATININE() {
		return SCREATININE;
	}

	public void setSCREATININE(String sCREATININE) {
		SCREATININE = sCREATININE;
	}

	public String getBUN() {
		return BUN;
	}

	public void setBUN(String bUN) {
		BUN = bUN;
	}

	public String getSERUMPC() {
		return SERUMPC;
	}

	public void setSERUMPC(String sERUMPC) {
		SERUMPC = sERUMPC;
	}

	public String getSODIUM() {
		return SODIUM;
	}

	public void setSODIUM(String sODIUM) {
		SODIUM = sODIUM;
	}

	public String getTCHOLESTEROL() {
		return TCHOLESTEROL;
	}

	public void setTCHOLESTEROL(String tCHOLESTEROL) {
		TCHOLESTEROL = tCHOLESTEROL;
	}

	public String getTRIGLYCERIDE() {
		return TRIGLYCERIDE;
	}

	public void setTRIGLYCERIDE(String tRIGLYCERIDE) {
		TRIGLYCERIDE = tRIGLYCERIDE;
	}

	public String getLOWCHOLESTEROL() {
		return LOWCHOLESTEROL;
	}

	public void setLOWCHOLESTEROL(String lOWCHOLESTEROL) {
		LOWCHOLESTEROL = lOWCHOLESTEROL;
	}

	public String getHIGHCHOLESTEROL() {
		return HIGHCHOLESTEROL;
	}

	public void setHIGHCHOLESTEROL(String hIGHCHOLESTEROL) {
		HIGHCHOLESTEROL = hIGHCHOLESTEROL;
	}

	public String getGHEMOGLOBIN() {
		return GHEMOGLOBIN;
	}

	public void setGHEMOGLOBIN(String gHEMOGLOBIN) {
		GHEMOGLOBIN = gHEMOGLOBIN;
	}

	public String getHBSURFACE() {
		return HBSURFACE;
	}

	public void setHBSURFACE(String hBSURFACE) {
		HBSURFACE = hBSURFACE;
	}

	public String getFUNDUS() {
		return FUNDUS;
	}

	public void setFUNDUS(String fUNDUS) {
		FUNDUS = fUNDUS;
	}

	public String getVERYFUNDUS() {
		return VERYFUNDUS;
	}

	public void setVERYFUNDUS(String vERYFUNDUS) {
		VERYFUNDUS = vERYFUNDUS;
	}

	public String getECG() {
		return ECG;
	}

	public void setECG(String eCG) {
		ECG = eCG;
	}

	public String getVERYECG() {
		return VERYECG;
	}

	public void setVERYECG(String vERYECG) {
		VERYECG = vERYECG;
	}

	public String getXRAYFILM() {
		return XRAYFILM;
	}

	public void setXRAYFILM(String xRAYFILM) {
		XRAYFILM = xRAYFILM;
	}

	public String getVERYXRAYFILM() {
		return VERYXRAYFILM;
	}

	public void setVERYXRAYFILM(String vERYXRAYFILM) {
		VERYXRAYFILM = vERYXRAYFILM;
	}

	public String getBC() {
		return BC;
	}

	public void setBC(String bC) {
		BC = bC;
	}

	public String getVERYBC() {
		return VERYBC;
	}

	public void setVERYBC(String vERYBC) {
		VERYBC = vERYBC;
	}

	/**
	 * The assessment and abnormal-sign texts are free strings, and nothing here limits their
	 * length or content.
	 */
	public String getHEALTH_ASSESSMENT() {
		return HEALTH_ASSESSMENT;
	}

	public void setHEALTH_ASSESSMENT(String hEALTH_ASSESSMENT) {
		HEALTH_ASSESSMENT = hEALTH_ASSESSMENT;
	}

	public String getHEALTH_EXCEPTION() {
		return HEALTH_EXCEPTION;
	}

	public void setHEALTH_EXCEPTION(String hEALTH_EXCEPTION) {
		HEALTH_EXCEPTION = hEALTH_EXCEPTION;
	}

	
	

}
