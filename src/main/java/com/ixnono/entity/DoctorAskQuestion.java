/*
 * Serializable bean for a doctor's question, holding its id, text, doctor name, doctor id and
 * avatar reference, all filled in by its one constructor.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class DoctorAskQuestion implements Serializable{

	//定义：医生提问问题对象
	private int      questionId;	      //问题编号
	private String 	 questionContent; //问题内容
	private String   doctorName;      //医生姓名
	private String   doctorId;        //医生编号
	private String   doctorhead;      //医生头像
	
	/**
	 * Each value passes through its setter, so any logic added to a setter also runs at
	 * construction. Because there is no no-argument constructor, every instance must be built with
	 * all five values.
	 */
	public DoctorAskQuestion(int questionId, String questionContent, String doctorName, String doctorId, String doctorhead){
		setQuestionId(questionId);
		setQuestionContent(questionContent);
		setDoctorName(doctorName);
		setDoctorId(doctorId);
		setDoctorhead(doctorhead);
	}
	    public String getDoctorhead() {
		return doctorhead;
	}
	public void setDoctorhead(String doctorhead) {
		this.doctorhead = doctorhead;
	}
		public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
		public void setQuestionId(int questionId){
	    	this.questionId = questionId;	
	    }
	    public int getQuestionId(){
		   return questionId;	
	     }
		public void setDoctorName(String doctorName){
	    	this.doctorName = doctorName;	
	    }
	    public String getDoctorName(){
		   return doctorName;	
	     }
	    public void setQuestionContent(String questionContent){
	    	this.questionContent = questionContent;	
	    }
	    public String getQuestionContent(){
		   return questionContent;	
	     }

}
