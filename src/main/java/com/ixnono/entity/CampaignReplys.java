/*
 * Serializable bean for one reply, holding its author, text, id, two date strings and avatar
 * reference, plus a nested list of ReplytoReplys answers and an isMore flag. The nested list
 * starts empty rather than null, and the flag starts false.
 */
package com.ixnono.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CampaignReplys implements Serializable{
	    private String user;
	    private String content;
		private int id;
		private String appraisedate;
		private String appraiseBeforedate;
		private String headimg;
		/**
		 * Package-private, so classes in this package can reach it directly; setReplydata replaces
		 * the list object itself, and passing null would lose the non-null start.
		 */
		List<ReplytoReplys> replydata=new ArrayList<ReplytoReplys>();
	    boolean isMore=false;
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
		 * The boolean accessors follow the isX/setX form for a property named more, not isMore.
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
