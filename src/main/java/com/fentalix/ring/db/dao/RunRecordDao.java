/*
 * Serves RunRecord rows through the inherited ORMLite DAO as one lazily built shared instance. It
 * lists records by start_time, finds one record by path_id, and has a private generator of random
 * sample records.
 */
package com.fentalix.ring.db.dao;

import android.text.format.DateUtils;

import com.fentalix.ring.db.model.RunRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class RunRecordDao extends AbsSQLiteDao<RunRecord, Integer> {

	public RunRecordDao() {
		super(RunRecord.class);
	}

	private static final class InstanceHolder {
		private static final RunRecordDao sInstance = new RunRecordDao();
	}

	public static RunRecordDao getInstance() {
		return InstanceHolder.sInstance;
	}

	public List<RunRecord> getRecords() {
		return getAllOrderBy("start_time", false);
	}

	private List<RunRecord> getTestData() {
		Random dom = new Random();
		List<RunRecord> records = new ArrayList<RunRecord>();

		long currentSencond = System.currentTimeMillis() / 1000;

		for (int i = 0; i < 10; i++) {
			RunRecord e = new RunRecord();
			long startTime = dom.nextInt((int) currentSencond) * 1000;
			// Each sample run lasts exactly three hours after its start. Calorie, distance, step
			// and duration are random values below 2000, 1000, 500 and 2000, and every pathId is a
			// fresh random UUID.
			long endTime = startTime + DateUtils.HOUR_IN_MILLIS * 3;
			e.setStartTime(startTime);
			e.setEndTime(endTime);

			e.setCalory(dom.nextInt(2000));
			e.setDistance(dom.nextInt(1000));
			e.setPathId(UUID.randomUUID().toString());
			e.setStep(dom.nextInt(500));
			e.setDuration(dom.nextInt(2000));
			records.add(e);
		}

		return records;
	}

	public RunRecord getRunRecordByPathId(String dataId) {
		return getForEq("path_id", dataId);
	}
}
