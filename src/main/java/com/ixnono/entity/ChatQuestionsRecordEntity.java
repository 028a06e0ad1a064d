/*
 * Serializable record of one chat question: its chat room and type, target doctor, title, text,
 * completion state and time, the replying doctor and the asking user. It also carries an attached
 * UserInfo and an EMConversation from the chat library. All fields are private, start at Java
 * defaults (null or 0) and change only through the setters.
 */
package com.ixnono.entity;

import com.easemob.chat.EMConversation;

import java.io.Serializable;

public class ChatQuestionsRecordEntity implements Serializable {
    private int id;//id
	private String chatroomid;//聊天室ID
	private int type;//0科室交流，1个人健康问诊
	private String doctorid;//发给指定医生id
	private String title;//标题
	private String ques_info;//提问内容
	private int state;//0未完成，1已完成
	private String ques_time;//提问时间
	private String doctor;//回复医生
	private String user;//提问/回复人
	/**
	 * The accessors for this field are named getUserInfo/setUserInfo, not after the lowercase
	 * field name.
	 */
	private UserInfo userinfo;
	public void setUserInfo(UserInfo userinfo){
		this.userinfo=userinfo;
	}
	public UserInfo getUserInfo(){
		return userinfo;
	}
	/**
	 * Set apart from the question data, and stays null until setConversation is called.
	 */
	private EMConversation conversation;
	public String getChatroomid() {
		return chatroomid;
	}
	 public void setId(int id){
	    this.id = id;	
	    }
	    public int getId(){
		   return id;	
	     }
	public void setChatroomid(String chatroomid) {
		this.chatroomid = chatroomid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getDoctorid() {
		return doctorid;
	}
	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getQues_info() {
		return ques_info;
	}
	public void setQues_info(String ques_info) {
		this.ques_info = ques_info;
	}
	/**
	 * A new instance reports 0, which by the field comment means not finished.
	 */
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * These accessors drop the underscore: getQuestime/setQuestime read and write ques_time,
	 * unlike getQues_info, which keeps it.
	 */
	public String getQuestime() {
		return ques_time;
	}
	public void setQuestime(String ques_time) {
		this.ques_time = ques_time;
	}
	public String getDoctor() {
		return doctor;
	}
	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public EMConversation getConversation() {
		return conversation;
	}
	public void setConversation(EMConversation conversation) {
		this.conversation = conversation;
		
	}
	
}
