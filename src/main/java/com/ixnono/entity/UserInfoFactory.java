/*
 * Gives app-wide static access to the stored UserInfo under the fixed preferences key "userInfo".
 * Both methods go through one shared ShareSave, so after a set, a later get returns the in-memory
 * object without reading preferences.
 */
package com.ixnono.entity;

import android.content.Context;

/**
 * 用户信息静态实体类
 * @ClassName: UserInfoFactory
 */
public class UserInfoFactory {

	/**
	 * Public and mutable, so replacing it drops the cached UserInfo and the next get reads from
	 * preferences again.
	 */
	public static ShareSave<UserInfo> shareSave = new ShareSave<UserInfo>();

	public static UserInfo getLocalUserInfo(Context c) throws Exception {
		return shareSave.getLocalObject(c,"userInfo");
	}

	public static void setLocalUserInfo(Context c, UserInfo userInfo) throws Exception{
		shareSave.setLocalObject(c, userInfo, "userInfo");
	}
}
