/*
 * Serializable drug record with a numeric id, name, two type strings, amount and size as text, a
 * pym string, company and a float price.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class DrugInfo implements Serializable{
	
	private int drugId;
	private String drugName;
	private String drugType;
	private String drugType1;
	/**
	 * Amount and size are kept as free text, so no arithmetic is done on them here.
	 */
	private String drugAmount;
	private String drugSize;
	private String pym;
	
	private String company;
	/**
	 * Stored as a float, so decimal prices are approximate: 0.1f is not exactly one tenth, and a
	 * sum of many prices drifts from the exact decimal total.
	 */
	private float price;
	
	public int getDrugId() {
		return drugId;
	}

	public void setDrugId(int drugId) {
		this.drugId = drugId;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getDrugSize() {
		return drugSize;
	}

	public void setDrugSize(String drugSize) {
		this.drugSize = drugSize;
	}

	public String getDrugAmount() {
		return drugAmount;
	}

	public void setDrugAmount(String drugAmount) {
		this.drugAmount = drugAmount;
	}

	public String getDrugType() {
		return drugType;
	}

	public void setDrugType(String drugType) {
		this.drugType = drugType;
	}

	public String getDrugType1() {
		return drugType1;
	}

	public void setDrugType1(String drugType1) {
		this.drugType1 = drugType1;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	
	public String getPym() {
		return pym;
	}

	public void setPym(String pym) {
		this.pym = pym;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	
}
