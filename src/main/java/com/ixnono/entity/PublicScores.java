/*
 * Carries an account with five score strings and a sum string. The sum is stored as set, not
 * computed from the five scores, so nothing keeps it in step with them.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * 通用的积分对象
 */
public class PublicScores implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * edits; changing it makes those instances fail to deserialize.
	 */
	private static final long serialVersionUID = -317600673305589927L;

	private String account;
	private String xqScore;// 血压
	private String ydScore;// 运动
	private String ztScore;// 体重
	private String ssScore;// 吸烟
	private String tqScore;// 体检
	private String sum;

	public String getXqScore() {
		return xqScore;
	}

	public void setXqScore(String xqScore) {
		this.xqScore = xqScore;
	}

	public String getZtScore() {
		return ztScore;
	}

	public void setZtScore(String ztScore) {
		this.ztScore = ztScore;
	}

	public String getYdScore() {
		return ydScore;
	}

	public void setYdScore(String ydScore) {
		this.ydScore = ydScore;
	}

	public String getSsScore() {
		return ssScore;
	}

	public void setSsScore(String ssScore) {
		this.ssScore = ssScore;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getTqScore() {
		return tqScore;
	}

	public void setTqScore(String tqScore) {
		this.tqScore = tqScore;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

}
