/*
 * Serializable bean holding the signed-in account's profile. Every field is a String except userId
 * and area, which are ints and stay 0 until set. The accessors are not symmetric: some fields can
 * only be read and others only written through the methods below.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * The logged-in account ("userInfo" of login.do / regist.do / modinfo.do); area > 0 means the user
 * has an archive in that community. Kept in the preferences by UserInfoFactory.
 */
public class UserInfo implements Serializable {
	/**
	 * Has a getter but no setter in this class.
	 */
	private int userId;
	private String account;
	private String passWord;
	private String name;
	private String realName;
	private String sex;
	/**
	 * Kept as plain text; no date format is checked or enforced here.
	 */
	private String bornDate;
	private String idCard;
	private String mail;
	private String phoneNumber;
	private String headImg;
	/**
	 * Stays 0 until setArea is called, which the class comment reads as the user having no
	 * archive.
	 */
	private int area;
	/**
	 * areaCode and versionCode can be set but have no getter in this class.
	 */
	private String areaCode;
	private String versionCode;
	/**
	 * importState and importUpdateState have getters only, so they stay null unless filled by
	 * something other than these accessors.
	 */
	private String importState;
	private String importUpdateState;

	public int getUserId() {
		return userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBornDate() {
		return bornDate;
	}

	public void setBornDate(String bornDate) {
		this.bornDate = bornDate;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getImportState() {
		return importState;
	}

	public String getImportUpdateState() {
		return importUpdateState;
	}
}
