/*
 * Holds one online-consultation record as a plain Serializable bean: chat room, doctor and
 * customer-service details, the question text, images, state, timestamps, unread count, rating and
 * a nested UserInfo. It has no logic; callers set fields through setters and read them back
 * through getters. Several accessor names differ from the fields they touch, so search by field
 * when tracing data. Java serialization of a record also serializes the nested UserInfo, so that
 * type must be Serializable for writeObject to succeed when userinfo is non-null.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * 在线问诊记录实体类
 * @ClassName: QuestionsRecordEntity
 */
public class QuestionsRecordEntity implements Serializable
{
	private int id;
	private String chatroomid;
	private String doc_id;//医生id
	private String doctorName; //医生name
	private String user;
	private String title; //标题
	private String ques_info; //问题描述
	/**
	 * Plain int code with no range check; it is read and written only through getState and
	 * setState.
	 */
	private int ques_state;   //提问状态
	/**
	 * Kept as text and never parsed here, so any format the caller supplies is stored as is; the
	 * same holds for befQuesTime.
	 */
	private String ques_time; //提问时间
	/**
	 * Defaults to 0 until setUnreadCount is called; nothing here changes it when messages arrive.
	 */
	private int unreadCount;  // 未读消息数
	private int type;
	private String doctorHead;//医生头像
	private String conclusion;//问诊结论
	/**
	 * Nested object stored by reference, so a caller changing it afterwards also changes what this
	 * record holds.
	 */
	private UserInfo userinfo;
	private String befQuesTime;  //上次提问时间
	private int serviceid;
	/**
	 * A single string; if it holds several paths, splitting them is left to the caller.
	 */
	private String imgs;  //提问图片路径
	private String serviceName;   //客服昵称
	private String serviceHead;   //客服头像
	private String replaceName;
	private String commentContext;  //用户评价
	private int star;     //用户指数
	private String doctorJobtitle;  //医生职称
	private int istoservice;   //是否为转接客服
	
	
	
	
	public void setIstoservice(int istoservice) {
		this.istoservice = istoservice;
	}
	public int getIstoservice() {
		return istoservice;
	}
	public void setDoctorJobtitle(String doctorJobtitle) {
		this.doctorJobtitle = doctorJobtitle;
	}

	public String getDoctorJobtitle() {
		return doctorJobtitle;
	}
	public void setStar(int star) {
		this.star = star;
	}
	
	public int getStar() {
		return star;
	}
	public void setCommentContext(String commentContext) {
		this.commentContext = commentContext;
	}
	public String getCommentContext() {
		return commentContext;
	}
	public void setReplaceName(String replaceName) {
		this.replaceName = replaceName;
	}
	public String getReplaceName() {
		return replaceName;
	}
	public void setServiceHead(String serviceHead) {
		this.serviceHead = serviceHead;
	}
	public String getServiceHead() {
		return serviceHead;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
	public String getImgs() {
		return imgs;
	}
	public void setServiceid(int serviceid) {
		this.serviceid = serviceid;
	}
	public int getServiceid() {
		return serviceid;
	}
	public void setBefQuesTime(String befQuesTime) {
		this.befQuesTime = befQuesTime;
	}
	public String getBefQuesTime() {
		return befQuesTime;
	}
	public void setDoctorHead(String doctorHead) {
		this.doctorHead = doctorHead;
	}

	public String getDoctorHead() {
		return doctorHead;
	}
	

	public void setConclusion(String conclusion) {
		this.conclusion = conclusion;
	}

	public String getConclusion() {
		return conclusion;
	}

	/**
	 * The accessor pair is spelled UserInfo while the field is userinfo; reflection-based mappers
	 * that match on field names will see the field name, not this one.
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userinfo = userInfo;
	}
	
	public UserInfo getUserInfo() {
		return userinfo;
	}
	public String getChatroomid() {
		return chatroomid;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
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
	/**
	 * Reads doc_id, so code or mappers looking for a doctorid field will not find one.
	 */
	public String getDoctorid() {
		return doc_id;
	}
	public void setDoctorid(String doctorid) {
		this.doc_id = doctorid;
	}
	

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getQues_info()
	{
		return ques_info;
	}

	public void setQues_info(String quesinfo)
	{
		this.ques_info = quesinfo;
	}

	/**
	 * Maps to ques_state; there is no getQues_state.
	 */
	public int getState()
	{
		return ques_state;
	}

	public void setState(int ques_state)
	{
		this.ques_state = ques_state;
	}

	/**
	 * Maps to ques_time under a different name.
	 */
	public String getQuestime()
	{
		return ques_time;
	}

	public void setQuestime(String questime)
	{
		this.ques_time = questime;
	}

	/**
	 * Returns doctorName, the doctor's display name, not doc_id.
	 */
	public String getDoctor()
	{
		return doctorName;
	}

	public void setDoctor(String doctor)
	{
		this.doctorName = doctor;
	}

	public String getUser()
	{
		return user;
	}

	public void setUser(String user)
	{
		this.user = user;
	}
	
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
