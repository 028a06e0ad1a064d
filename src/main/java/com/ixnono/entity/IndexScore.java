/*
 * Holds a total and five part scores as ints, each with a getter and setter.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class IndexScore implements Serializable {

	/**
	 * Serialized instances stay readable only while this value is unchanged; changing it makes
	 * previously written data fail to deserialize.
	 */
	private static final long serialVersionUID = 3164833948306524967L;
	/**
	 * Nothing here adds the five part scores into it; it holds only what setSum last stored, 0 by
	 * default.
	 */
	private int sum; // 总分
	private int xqScore;
	private int ydScore;
	private int ztScore;
	private int ssScore;
	private int tqScore;

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public int getXqScore() {
		return xqScore;
	}

	public void setXqScore(int xqScore) {
		this.xqScore = xqScore;
	}

	public int getSsScore() {
		return ssScore;
	}

	public void setSsScore(int ssScore) {
		this.ssScore = ssScore;
	}

	public int getYdScore() {
		return ydScore;
	}

	public void setYdScore(int ydScore) {
		this.ydScore = ydScore;
	}

	public int getZtScore() {
		return ztScore;
	}

	public void setZtScore(int ztScore) {
		this.ztScore = ztScore;
	}

	public int getTqScore() {
		return tqScore;
	}

	public void setTqScore(int tqScore) {
		this.tqScore = tqScore;
	}
}
