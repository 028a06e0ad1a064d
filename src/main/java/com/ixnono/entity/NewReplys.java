/*
 * Holds one comment for display: author, text, two date strings, an avatar, an int id, and the
 * comment's nested replies as a list of ReplytoReplys with a flag for showing them all. Only the
 * reply list and the flag have initial values.
 */
package com.ixnono.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewReplys  implements Serializable{
	private String user;
	private String content;
	private String appraisedate;//发表评论日期
	private String appraiseBeforedate;//回复评论日期
	private String headimg;//回复人头像图片
	private int id;//评论序列号
	 /**
	  * Starts as an empty list, so getReplydata returns a non-null list unless setReplydata(null)
	  * is called. The field has package access, so same-package code can reach it directly.
	  */
	 List<ReplytoReplys> replydata=new ArrayList<ReplytoReplys>();
	 boolean isMore=false;//是否显示全部(默认false)
	
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public List<ReplytoReplys> getReplydata() {
		return replydata;
	}
	public void setReplydata(List<ReplytoReplys> replydata) {
		this.replydata = replydata;
	}
	public String getAppraisedate() {
		return appraisedate;
	}
	public void setAppraisedate(String appraisedate) {
		this.appraisedate = appraisedate;
	}
	/**
	 * Because the pair is named isMore/setMore, bean tools see the property as more, not isMore.
	 */
	public boolean isMore() {
		return isMore;
	}
	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
	public String getAppraiseBeforedate() {
		return appraiseBeforedate;
	}
	public void setAppraiseBeforedate(String appraiseBeforedate) {
		this.appraiseBeforedate = appraiseBeforedate;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	
	
}
