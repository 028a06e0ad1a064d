/*
 * Reads the DataPer20Min table through the inherited ORMLite DAO, shared as one instance from
 * getInstance. Raw SQL fetches the newest and oldest timestamps, either as milliseconds or as
 * whole day numbers, and the newest 216 rows as string arrays. A query builder returns the rows
 * between two times in either order. Each query logs SQLException and returns a fallback value
 * instead of throwing.
 */
package com.fentalix.ring.db.dao;

import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class Data20Dao extends AbsSQLiteDao<DataPer20Min, Long> {

	public Data20Dao() {
		super(DataPer20Min.class);
	}

	/**
	 * Loaded only on the first getInstance call, so the instance is built lazily and only once.
	 */
	private static final class InstanceHolder {
		private static final Data20Dao sInstance = new Data20Dao();
	}

	public static Data20Dao getInstance() {
		return InstanceHolder.sInstance;
	}

	/**
	 * 获取最近数据的时间
	 */
	public long getMaxDataTime() {
		// Stays 0 when the query fails or when the single max(time) column is blank.
		long result = 0;
		try {
			String sql = "select max(time) from t_data_per_20_min";
			GenericRawResults<String[]> rawResults = getDao().queryRaw(sql);
			String[] resultArray = rawResults.getResults().get(0);
			if (!StringUtils.isBlank(resultArray[0])) {
				result = Long.parseLong(resultArray[0]);
			}
		} catch (SQLException e) {
			mLog.error("getMaxDataTime", e);
		}

		return result;

	}

	public List<DataPer20Min> getDataDuringTime(long maxTime, long minTime,
			boolean timeAsc) {
		List<DataPer20Min> results = null;
		try {

			QueryBuilder<DataPer20Min, Long> qb = getDao().queryBuilder();
			// BETWEEN includes both bounds; if minTime is above maxTime, nothing matches.
			qb.where().between("time", minTime, maxTime);
			qb.orderBy("time", timeAsc);
			// The log line runs the prepared query a separate time just to print its row count.
			Log.e("---curry time------", StringUtils.longToDate(maxTime,
					StringUtils.STRING_YYYY_MM_DD_HH_MM_SS)
					+ "-----aaaddd---"
					+ StringUtils.longToDate(minTime,
							StringUtils.STRING_YYYY_MM_DD_HH_MM_SS)
					+ "num++" + getDao().query(qb.prepare()).size());
			results = getDao().query(qb.prepare());
		} catch (SQLException e) {
			mLog.error(e.getMessage());
			// Failure yields an immutable empty list, not null.
			results = Collections.emptyList();
		}

		return results;
	}

	public int getMinDay() {

		int minDay = 0;
		try {
			QueryBuilder<DataPer20Min, Long> qb = getDao().queryBuilder();
			String sql = "select min(time) from t_data_per_20_min";
			GenericRawResults<String[]> rawResults = getDao().queryRaw(sql);
			String[] colerts = rawResults.getResults().get(0);
			if (colerts != null && (colerts[0] != null)) {
				// Integer division by 86400000 ms gives a whole day number, e.g. 172800000 gives
				// day 2; no row or a failed query leaves 0.
				long time = Long.parseLong(colerts[0]) / 86400000;
				minDay = (int) time;
			}
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}
		return minDay;
	}

	public int getMaxDay() {
		// Unlike getMinDay, the fallback here is day 100.
		int maxDay = 100;
		try {
			QueryBuilder<DataPer20Min, Long> qb = getDao().queryBuilder();
			String sql = "select max(time) from t_data_per_20_min";
			GenericRawResults<String[]> rawResults = getDao().queryRaw(sql);
			String[] colerts = rawResults.getResults().get(0);
			if (colerts != null && (colerts[0] != null)) {
				long time = Long.parseLong(colerts[0]) / 86400000;
				maxDay = (int) time;
			}
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}
		return maxDay;
	}

	public static final Comparator<DataPer20Min> GOODS_BY_INDATE = new Comparator<DataPer20Min>() {

		@Override
		public int compare(DataPer20Min lhs, DataPer20Min rhs) {
			// Relational tests are used instead of subtraction, which avoids wrapping a long
			// difference into an int; the order is ascending by time.
			return lhs.getTime() > rhs.getTime() ? 1
					: (lhs.getTime() < rhs.getTime() ? -1 : 0);
		}

	};

	private List<DataPer20Min> getTestData(final long maxTime,
			final long minTime) {
		int r = 100;
		Random ran = new Random();

		List<DataPer20Min> results = new ArrayList<DataPer20Min>();

		// Span in whole seconds; it must be positive, since Random.nextInt rejects a bound of zero
		// or less.
		int d = (int) ((maxTime - minTime) / 1000);
		for (int i = 0; i < r; i++) {
			DataPer20Min e = new DataPer20Min();
			long time = minTime + ran.nextInt(d) * 1000L;

			e.setTime(time);

			e.setCaloric(ran.nextInt(200));
			e.setSleepAction(ran.nextInt(256));
			e.setStep(ran.nextInt(200));
			// Set explicitly, because setSleepAction leaves sleepState unchanged.
			e.setSleepState(DataPer20Min.getSleepState(e.getSleepAction()));
			results.add(e);
		}

		Collections.sort(results, GOODS_BY_INDATE);

		return results;
	}

	/**
	 * 获取最近216条数据，没有数据时返回null
	 */
	public List<String[]> getCurrentInfo() {
		List<String[]> rList = null;
		try {
			String sql = "select * from t_data_per_20_min order by time desc limit 216";
			GenericRawResults<String[]> rawResults = getDao().queryRaw(sql);
			rList = rawResults.getResults();
			// Empty results and failures both yield null, so callers must test for null.
			if(rList == null || rList.size()<=0){
				rList = null;
			}
		} catch (SQLException e) {
			mLog.error("getMaxDataTime", e);
		}

		return rList;
	}

}
