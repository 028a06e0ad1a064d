/*
 * Exposes UserInfo rows through the inherited ORMLite DAO as a single shared instance, built when
 * getInstance is first called.
 */
package com.fentalix.ring.db.dao;

import com.fentalix.ring.db.model.UserInfo;

public class UserInfoDao extends AbsSQLiteDao<UserInfo, Integer> {

	public UserInfoDao() {
		super(UserInfo.class);
	}

	private static final class InstanceHolder {
		private static final UserInfoDao sInstance = new UserInfoDao();
	}

	public static UserInfoDao getInstance() {
		return InstanceHolder.sInstance;
	}
}
