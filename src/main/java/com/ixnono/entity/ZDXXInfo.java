/*
 * Serializable holder of one diagnosis: name, time and diagnosing doctor, all as text. No no-arg
 * constructor is declared, so instances can only be created through the three-argument
 * constructor.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * 诊断信息实体类
 * @ClassName: ZDXXInfo
 */
public class ZDXXInfo  implements  Serializable{

	private String zdmc;//诊断名称
	private String zdsj;//诊断时间
	private String zdys;//诊断医生
	public String getZdmc() {
		return zdmc;
	}
	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}
	public String getZdsj() {
		return zdsj;
	}
	public void setZdsj(String zdsj) {
		this.zdsj = zdsj;
	}
	public String getZdys() {
		return zdys;
	}
	public void setZdys(String zdys) {
		this.zdys = zdys;
	}
	public ZDXXInfo(String zdmc, String zdsj, String zdys) {
		super();
		this.zdmc = zdmc;
		this.zdsj = zdsj;
		this.zdys = zdys;
	}

	
}
