/*
 * Post data read through getters. Only the support flag, supportCount and commentCount have
 * setters, so these three can change in place while the other fields stay as first filled.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * A post of the patients' circle; img is a comma-separated list.
 */
public class IntercirelPatients implements Serializable {
	private int id;
	private String title;
	private String content;
	private String img;
	private String createByName;
	private String createByHeadImg;
	private String createDateName;
	/**
	 * The flag and the counts are separate fields. A caller that flips isSoupport must adjust
	 * supportCount itself to keep the two in step.
	 */
	private boolean isSoupport;
	private int supportCount;
	private int commentCount;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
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

	public String getCreateByHeadImg() {
		return createByHeadImg;
	}

	public String getCreateDateName() {
		return createDateName;
	}

	public boolean getIsSoupport() {
		return isSoupport;
	}

	public void setIsSoupport(boolean isSoupport) {
		this.isSoupport = isSoupport;
	}

	public int getSupportCount() {
		return supportCount;
	}

	public void setSupportCount(int supportCount) {
		this.supportCount = supportCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
