/*
 * Serializable pair of an IntercirelPatients object and an int position, with lowercase-named
 * accessors.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class DianZan implements Serializable{
	private IntercirelPatients patients ;
	/**
	 * Public as well as wrapped by setpostion/getpostion, so it can be written either way.
	 */
	public int postion;
	public void setpostion(int str){
		this.postion=str;
	}
	public int getpostion(){
		return postion;
	}
	public void setpatients(IntercirelPatients str){
		this.patients=str;
	}
	public IntercirelPatients getpatients(){
		return patients;
	}
}
