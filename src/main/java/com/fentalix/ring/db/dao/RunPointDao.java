/*
 * Looks up the RunLocation points of one path through the inherited ORMLite DAO, shared as a
 * single lazily built instance.
 */
package com.fentalix.ring.db.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.fentalix.ring.db.model.RunLocation;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class RunPointDao extends AbsSQLiteDao<RunLocation, Integer> {

	public RunPointDao() {
		super(RunLocation.class);
	}

	private static final class InstanceHolder {
		private static final RunPointDao sInstance = new RunPointDao();
	}

	public static RunPointDao getInstance() {
		return InstanceHolder.sInstance;
	}

	public List<RunLocation> getPointByPathId(String pathId) {
		List<RunLocation> results = null;
		try {
			QueryBuilder<RunLocation, Integer> qb = getDao().queryBuilder();
			// Returns every point whose path_id equals pathId, oldest update_time first; a failed
			// query returns an immutable empty list instead of throwing.
			qb.where().eq("path_id", pathId);
			qb.orderBy("update_time", true);
			results = getDao().query(qb.prepare());
		} catch (SQLException e) {
			mLog.error(e.getMessage());
			results = Collections.emptyList();
		}

		return results;
	}

}
