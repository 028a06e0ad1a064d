/*
 * A Serializable pair of a step goal and a calorie goal; the constructor takes the step value
 * first and the calorie value second.
 */
package com.fentalix.ring.db.model;

import java.io.Serializable;

/**
 *	期望步数
 */
public class ExpectData implements Serializable {
	
	private int expectStep;
	private int expectCaloric;
	
	public ExpectData(int expectStep,int expectCaloric){
		this.expectCaloric = expectCaloric;
		this.expectStep = expectStep;
	}
	
	
	public int getExpectStep() {
		return expectStep;
	}
	public void setExpectStep(int expectStep) {
		this.expectStep = expectStep;
	}
	public int getExpectCaloric() {
		return expectCaloric;
	}
	public void setExpectCaloric(int expectCaloric) {
		this.expectCaloric = expectCaloric;
	}
	
}
