/*
 * Single shared DAO for SmartAlarm rows keyed by an Integer id; every query and write comes from
 * AbsSQLiteDao.
 */
package com.fentalix.ring.db.dao;

import com.fentalix.ring.db.model.SmartAlarm;

public class AlarmDao extends AbsSQLiteDao<SmartAlarm, Integer> {

	private static final class InstanceHolder {
		private static final AlarmDao sInstance = new AlarmDao();
	}

	public static AlarmDao getInstance() {
		return InstanceHolder.sInstance;
	}

	public AlarmDao() {
		super(SmartAlarm.class);
	}
}
