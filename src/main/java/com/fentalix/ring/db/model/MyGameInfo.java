/*
 * Gson model for one game entry. Its JSON keys are named in the annotations and differ from
 * several field names, such as description for beWrite and link for downLoadUrl.
 */
package com.fentalix.ring.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyGameInfo {
	/**
	 * Typed Object, as are os and images, so Gson fills it with whatever JSON shape arrives: a
	 * string, a Double for any number, a map for an object, or a list for an array.
	 */
	@Expose
	@SerializedName("id")
	private Object id;// 游戏的ID
	@Expose
	@SerializedName("os")
	private Object os;// 系统

	@Expose
	@SerializedName("icon")
	private String iconImg;// 游戏的logo

	@Expose
	@SerializedName("title")
	private String title;// 游戏的名称

	@Expose
	@SerializedName("description")
	private String beWrite;// 游戏的简介

	@Expose
	@SerializedName("link")
	private String downLoadUrl;// 游戏的下载地址

	@Expose
	@SerializedName("images")
	private Object gamesImg;// 游戏的截图

	/**
	 * The field keeps the JSON key's own spelling, which shapes its accessor names.
	 */
	@Expose
	@SerializedName("top_description")
	private String top_description;// 游戏的一句话描述

	public Object getId() {
		return id;
	}

	public void setId(Object id) {
		this.id = id;
	}

	public Object getOs() {
		return os;
	}

	public void setOs(Object os) {
		this.os = os;
	}

	public String getIconImg() {
		return iconImg;
	}

	public void setIconImg(String iconImg) {
		this.iconImg = iconImg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBeWrite() {
		return beWrite;
	}

	public void setBeWrite(String beWrite) {
		this.beWrite = beWrite;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public Object getGamesImg() {
		return gamesImg;
	}

	public void setGamesImg(Object gamesImg) {
		this.gamesImg = gamesImg;
	}

	public String getTop_description() {
		return top_description;
	}

	public void setTop_description(String top_description) {
		this.top_description = top_description;
	}

}
