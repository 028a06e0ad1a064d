/*
 * Gives access to SysMessage rows through the inherited ORMLite DAO, adding nothing but one shared
 * instance created on the first getInstance call.
 */
package com.fentalix.ring.db.dao;

import com.fentalix.ring.db.model.SysMessage;

public class SysMessageDao extends AbsSQLiteDao<SysMessage, Integer> {

	public SysMessageDao() {
		super(SysMessage.class);
	}

	private static final class InstanceHolder {
		private static final SysMessageDao sInstance = new SysMessageDao();
	}

	public static SysMessageDao getInstance() {
		return InstanceHolder.sInstance;
	}

}
