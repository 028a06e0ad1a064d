package com.ixnono.entity;

import java.io.Serializable;

public class UserDoctorSay implements Serializable {
	private String title;
	private String createDate;
	private String content;
	private String img;
	private String createByName;
	private String createByImg;

	public String getTitle() {
		return title;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getContent() {
		return content;
	}

	public String getImg() {
		return img;
	}

	public String getCreateByName() {
		return createByName;
	}

	public String getCreateByImg() {
		return createByImg;
	}
}
