/*
 * Application subclass that sets up the map SDK, the chat SDK helper and a crash handler when the
 * process starts, then serves as a process-wide holder reached through getInstance(). It keeps a
 * list of registered activities so that killApp and finishActivity can close them, plus loose UI
 * state (area choice, index, download flag, member ids) that screens set and read through plain
 * accessors. Contact, question, account, password and logout calls pass straight through to the
 * shared static hxSDKHelper. getInstance() returns null until onCreate has run.
 */
package com.ixnono.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.DianZan;
import com.ixnono.entity.HxDoctorInfo;
import com.ixnono.entity.QuestionsRecordEntity;
import com.fentalix.ring.helper.ActivityManager;
import com.fentalix.ring.helper.CrashHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyApp extends FrontiaApplication {
	/**
	 * Created when the class loads, so it exists before onCreate; onCreate only calls onInit on
	 * it, and the contact, question, account and logout methods below all delegate to it.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	public static String currentUserNick = "";
	/**
	 * Set in onCreate and later passed to the analytics call in killApp; null before onCreate.
	 */
	public static Context applicationContext;
	private static MyApp mInstance;
	private  int state = 0; 
	private int state2 = 0; 
	private boolean isDownload;
	protected LocationClientOption option; 
	/**
	 * Activities registered through addActivity; killApp, getActivity and finishActivity all work
	 * over this list. setActivities replaces the list object itself, so later adds go to the
	 * caller's list.
	 */
	private List<Activity> activities = new ArrayList<Activity>();
	public final String PREF_USERNAME = "username";
	private String memberAccount;
	/**
	 * Starts at -1 and keeps that value until setOthermemberId is called.
	 */
	private int othermemberId = -1;
	/**
	 * -1 at start and again after ClearIntercirl.
	 */
	private int intercirl = -1;
	/**
	 * True at start; setisHouse sets it and clearisHouse clears it.
	 */
	private boolean isHose = true;
	private AreaInfo areainfo;
	private int index;
	private List<AreaInfo> areaNames = new ArrayList<AreaInfo>();
	 private DianZan dianzan;
	 private HxDoctorInfo mHxDoctorInfo;
	 private boolean arachange = false;
	 
	 public Handler mHandler = new Handler();
	 public ActivityManager activityManager = null;
	@Override
	public void onCreate() {
		super.onCreate();
		isDownload = false;
		// Map SDK initialization runs first and is given the application as its context.
		SDKInitializer.initialize(this);
		applicationContext = this;
		// mInstance is set here, so getInstance() returns null for any caller that runs before
		// this point.
		mInstance = this;
		// The chat helper is initialized after applicationContext is set, because it receives that
		// field.
		hxSDKHelper.onInit(applicationContext);
		activityManager = ActivityManager.getScreenManager();
		
		
		// The crash handler is installed last; it is initialized with the application context and
		// then asked to send reports kept from earlier runs.
		CrashHandler crashHandler = CrashHandler.getInstance();
		// init
		crashHandler.init(getApplicationContext());
		// upload before log
		crashHandler.sendPreviousReportsToServer();

	}
	public ActivityManager getActivityManager(){
		return activityManager;
	}
	
	public Handler getHandler(){
		return mHandler;
	}
	public void setArachange(boolean arachange){
		this.arachange = arachange;
	}
	public boolean getArachange(){
		return arachange;
	}
	public void setAreaInfo(AreaInfo areainfo) {
		this.areainfo = areainfo;
	}
	public AreaInfo getAreaInfo(){
		return this.areainfo;
	}
	public void setAreaInfoList(List<AreaInfo> areaNames) {
		this.areaNames = areaNames;
	}
	public List<AreaInfo> getAreaInfoList(){
		return this.areaNames;
	}
	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex(){
		return index;
	}
	public boolean isDownload() {
		return isDownload;
	}
	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
	public void setOthermemberId(int id) {
		othermemberId = id;
	}
	public int getOthermemberId() {
		return othermemberId;
	}
	public void setisHouse() {
		isHose = true;
	}
	public void clearisHouse() {
		isHose = false;
	}
	public boolean getIshouse() {
		return isHose;
	}
	public void setmemberAccount(String account) {
		memberAccount = account;
	}
	public String getmemberAccount() {
		return memberAccount;
	}
	public void setDianzan(DianZan dianzan) {
		this.dianzan = dianzan;
	}
	public DianZan getDianzan(){
		return dianzan;
	}
	public void setIntercirl(int id) {
		intercirl = id;
	}
	public int getIntercirl() {
		return intercirl;
	}
	public void ClearIntercirl() {
		intercirl = -1;
	}

	/**
	 * Finishes every activity in the list, tells the analytics SDK the process is ending, then
	 * kills this process, so no code after this call runs. Activities never added through
	 * addActivity are not finished one by one but end with the process.
	 */
	public void killApp() {
		for(Activity a: activities) {
			a.finish();
		}
	
		MobclickAgent.onKillProcess(applicationContext);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Duplicates are skipped, so an activity registered twice stays in the list once and a single
	 * remove takes it out.
	 */
	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public List<Activity> getActivities() {
		return activities;
	}
	/**
	 * Matches the exact runtime class, not subclasses, and returns the first registered match, or
	 * null if none matches.
	 */
	public Activity getActivity(Class<?> cls) {
		Iterator<Activity> iterator = activities.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			if(activity.getClass().equals(cls))
				return activity;
		}
		return null;
	}
	public void finishActivity(Class<?> cls) {
		// iterate over a copy, finishActivity(Activity) removes from the list
		for (Activity a : new ArrayList<Activity>(activities)) {
			if(a.getClass().equals(cls))
				finishActivity(a);
		}
	}
	/**
	 * Null is ignored; otherwise the activity leaves the list before finish is called.
	 */
	public void finishActivity(Activity activity) {
		if(activity != null) {
			activities.remove(activity);
			activity.finish();
		}
	}

	public void setActivities(List<Activity> activities) {
		this.activities = activities;
	}

	public static MyApp getInstance() {
		return mInstance;
	}

	/**
	 * 获取内存中好友user list
	 * 
	 * @return
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	public Map<String, QuestionsRecordEntity> getQuesList() {
		return hxSDKHelper.getQuesList();
	}

	/**
	 * 设置好友user list到内存中
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}
	public void setQusList(Map<String, QuestionsRecordEntity> quslist) {
		hxSDKHelper.setQuesList(quslist);
	}
	/**
	 * 获取当前登陆用户名
	 * 
	 * @return
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 * 
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 退出登录
	 */
	public void logout(final EMCallBack emCallBack) {
		// Completion is reported through emCallBack by the helper, not by this method's return.
		hxSDKHelper.logout(emCallBack);
	}

	public void setHxDoctorInfo(HxDoctorInfo mHxDoctorInfo) {
		this.mHxDoctorInfo = mHxDoctorInfo;
	}
	public HxDoctorInfo getHxDoctorInfo() {
		return mHxDoctorInfo;
	}
}
