/*
 * Keeps user id, channel id and push title in static fields backed by the default
 * SharedPreferences. Each getter loads from preferences only while its field is still "", and each
 * setter writes the field first and then commits to preferences. Errors are printed and swallowed,
 * so callers get the previous or empty value rather than an exception.
 */
package com.ixnono.entity;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixnono.custom.MyApp;

/**
 * 用户Sharedpreferences数据类
 * @ClassName: UserUtils
 */
public class UserUtils {
	/**
	 * "" is the not-loaded marker: a value actually stored as "" is re-read from preferences on
	 * every call.
	 */
	private static String UserId="";
	private static String ChannelId="";
	private static String PushTitle="";
	private static UserInfo user;
	
	public static String getPushTitle() {
		// Uses the application context from MyApp rather than a caller's context, so MyApp must
		// already be initialized.
		if(PushTitle.equals("")){
			try {
				PushTitle = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().getApplicationContext()).getString("title", "");	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return PushTitle;
	}
	public static void setPushTitle(String pushTitle) {
		PushTitle = pushTitle;
		try {
			PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().getApplicationContext()).edit().putString("title", pushTitle).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getUserId(Context c) {
		// With a null Context nothing is loaded and the current cached value, possibly "", is
		// returned.
		if(c!=null){
			if(UserId.equals("")){
				try {
					UserId = PreferenceManager.getDefaultSharedPreferences(c).getString("userId", "");	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return UserId;
	}
	public static void setUserId(String userId,Context c) {
		// Memory is updated even when the commit then fails, so this process sees the new id while
		// preferences may keep the old one.
		UserId = userId;
		try {
			PreferenceManager.getDefaultSharedPreferences(c).edit().putString("userId", userId).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String getChannelId(Context c) {
		if(c!=null){
			if(ChannelId.equals("")){
				try {
					ChannelId = PreferenceManager.getDefaultSharedPreferences(c).getString("channelId", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Log.e("getChannelIdaaaa", ChannelId);
		return ChannelId;
	}
	public static void setChannelId(String channelId,Context c) {
		// Logs the value before the assignment, that is the previous channel id.
		Log.e("setChannelId", ChannelId);
		ChannelId = channelId;
		try {
			PreferenceManager.getDefaultSharedPreferences(c).edit().putString("channelId", channelId).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
