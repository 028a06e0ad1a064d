/*
 * Maps one visit record to the ORMLite table "zljlResponsem": patient name, age, sex, outpatient
 * number, visit time, doctor, diagnosis and prescription items each become a column, keyed by the
 * string id. The order list is not a separate table but one column holding the Java-serialized
 * ArrayList of YZInfo. ORMLite builds rows through the implicit no-arg constructor, so adding
 * another constructor requires declaring a no-arg one too.
 */
package com.ixnono.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 就诊记录返回实体类
 * @ClassName: ZLJLResponse
 */
@DatabaseTable(tableName = "zljlResponsem")
public class ZLJLResponse implements Serializable {


	/**
	 * id = true makes this the primary key, so two records with the same id share one row in the
	 * table.
	 */
	@DatabaseField(id = true) 
	private String id;//病历id
	@DatabaseField
	private String xm;//姓名
	@DatabaseField
	private String nl;//年龄
	@DatabaseField
	private String xb;//性别
	@DatabaseField
	private String mzh;//门诊号
	@DatabaseField
	private String jzsj;//就诊时间
	@DatabaseField
	private String zdys;//诊断医生
	@DatabaseField
	private String zdmc;//诊断名称
	@DatabaseField
	private String jjcfxm;//技术处方项目
	/**
	 * SERIALIZABLE stores the whole list as one byte blob; the list cannot be queried by content,
	 * and it must stay an ArrayList of Serializable YZInfo for rows to be written and read back.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<YZInfo> yzList=new ArrayList<YZInfo>();
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getNl() {
		return nl;
	}
	public void setNl(String nl) {
		this.nl = nl;
	}
	public String getXb() {
		return xb;
	}
	public void setXb(String xb) {
		this.xb = xb;
	}
	public String getMzh() {
		return mzh;
	}
	public void setMzh(String mzh) {
		this.mzh = mzh;
	}
	public String getJzsj() {
		return jzsj;
	}
	public void setJzsj(String jzsj) {
		this.jzsj = jzsj;
	}
	public String getZdys() {
		return zdys;
	}
	public void setZdys(String zdys) {
		this.zdys = zdys;
	}
	public String getZdmc() {
		return zdmc;
	}
	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}
	
	public String getJjcfxm() {
		return jjcfxm;
	}
	public void setJjcfxm(String jjcfxm) {
		this.jjcfxm = jjcfxm;
	}
	
	public ArrayList<YZInfo> getYzList() {
		return yzList;
	}
	public void setYzList(ArrayList<YZInfo> yzList) {
		this.yzList = yzList;
	}

	
	
	
}
