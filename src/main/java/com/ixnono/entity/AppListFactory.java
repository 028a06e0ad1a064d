/*
 * Loads and saves a list of AppStore entries through one shared static ShareSave instance, with
 * both methods using the key "appStore" so they address the same stored entry.
 */
package com.ixnono.entity;

import android.content.Context;

import java.util.List;

public class AppListFactory {

	public static ShareSave<List<AppStore>> shareSave = new ShareSave<List<AppStore>>();
    
	/**
	 * Any exception from the store reaches the caller; nothing is caught here.
	 */
	public static List<AppStore> getLocalUserInfo(Context c) throws Exception {
		return shareSave.getLocalObject(c,"appStore");
		 
	}

	public static void setLocalUserInfo(Context c,List<AppStore> appList) throws Exception {
		shareSave.setLocalObject(c,appList,"appStore");
	}
	
}
