/*
 * Serializable dictionary entry with names, a sub-code, a data string, a boolean state and a boxed
 * Integer id.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class DicData implements Serializable{

	
	/**
	 * Read through getState rather than isState; defaults to false.
	 */
	private boolean state;
	private String cnName;//字典名
	private String dicCnName;//子字典名
	private String subCode;//子字典code
	private String dicData;
	/**
	 * Boxed, so it stays null until set, and unboxing it to int before then throws a
	 * NullPointerException.
	 */
	private Integer id;

	public void setState(boolean state){
		this.state=state;
	}
	
	public boolean getState(){
		return state;
	}
	
	public String getDicData(){
		return dicData;
	}
	
	public void setDicData(String dicData){
		this.dicData=dicData;
	}
		
	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public String getSubCode() {
		return subCode;
	}

	public void setSubCode(String subCode) {
		this.subCode = subCode;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getDicCnName() {
		return dicCnName;
	}

	public void setDicCnName(String dicCnName) {
		this.dicCnName = dicCnName;
	}

}
