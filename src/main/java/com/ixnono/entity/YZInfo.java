/*
 * Serializable holder of one medical order: start time, order content, clinical diagnosis,
 * ordering doctor and executing department, all as text. ZLJLResponse keeps a list of these in one
 * serialized database column. With no explicit serialVersionUID, changing this class can make
 * those stored rows unreadable.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * 医嘱信息实体类
 * @ClassName: YZInfo
 */
public class YZInfo  implements  Serializable{

	/**
	 * Start time stays a string; no format is enforced here.
	 */
	private String kssj;//开始时间
	private String yznr;//医嘱内容
	private String lczd;//临床诊断
	private String kzys;//开嘱医生
	private String zxks;//执行科室
	public String getKssj() {
		return kssj;
	}
	public void setKssj(String kssj) {
		this.kssj = kssj;
	}
	public String getYznr() {
		return yznr;
	}
	public void setYznr(String yznr) {
		this.yznr = yznr;
	}
	public String getLczd() {
		return lczd;
	}
	public void setLczd(String lczd) {
		this.lczd = lczd;
	}
	public String getKzys() {
		return kzys;
	}
	public void setKzys(String kzys) {
		this.kzys = kzys;
	}
	public String getZxks() {
		return zxks;
	}
	public void setZxks(String zxks) {
		this.zxks = zxks;
	}

}
