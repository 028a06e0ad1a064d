/*
 * Holds one reply with its author details, text and time label, plus a list of nested replies and
 * an isMore flag. The list is created empty with each instance, so getReplydata returns a non-null
 * list unless setReplydata was given null. getReplydata hands out the internal list itself, so
 * adding to what it returns changes this object.
 */
package com.ixnono.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InterCirleReplay implements Serializable {
	private int id;   //关联表主键
	private String user;// 用户名称
	private String content;// 回复内容
	private String headImg;// 用户图像
	private String createDateName;// 回复时间
	private String userAccount;// 用户帐号
	private String appraiseBeforedate;
	/**
	 * Package-private unlike the other fields, starts false, and its accessors are named isMore
	 * and setMore rather than following the field name.
	 */
	boolean isMore=false;
	/**
	 * Created eagerly so callers can append replies straight away without building a list first.
	 */
	private List<InterCirleReplytoReplys> replydata = new ArrayList<InterCirleReplytoReplys>();

	public void setAppraiseBeforedate(String appraiseBeforedate) {
		this.appraiseBeforedate = appraiseBeforedate;
	}

	public String getAppraiseBeforedate() {
		return appraiseBeforedate;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	public List<InterCirleReplytoReplys> getReplydata() {
		return replydata;
	}

	/**
	 * Stores the caller's list reference rather than copying it, so later changes to that list
	 * show up here.
	 */
	public void setReplydata(List<InterCirleReplytoReplys> replydata) {
		this.replydata = replydata;
	}

	public String getCreateDateName() {
		return createDateName;
	}

	public void setCreateDateName(String createDateName) {
		this.createDateName = createDateName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
	
}
