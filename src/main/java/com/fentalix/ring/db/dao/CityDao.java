/*
 * DAO for City rows keyed by a String id, which fills its table on construction. When countOf
 * finds no rows, it reads a raw resource and runs each non-blank line as one SQL statement inside
 * a single transaction. Lookups go by the pcode column, and provinces are the rows whose pcode is
 * "0".
 */
package com.fentalix.ring.db.dao;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.navisdk.R;
import com.ixnono.custom.MyApp;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.fentalix.ring.db.DatabaseSQLiteHelper;
import com.fentalix.ring.db.model.City;
import com.fentalix.ring.utils.IOUtils;
import com.fentalix.ring.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class CityDao extends AbsSQLiteDao<City, String> {

	private static final class InstanceHolder {
		private static final CityDao sInstance = new CityDao();
	}

	public static CityDao getInstance() {
		return InstanceHolder.sInstance;
	}

	public CityDao() {
		super(City.class);
		// countOf also returns 0 when the count fails, so a failed count leads to a seeding
		// attempt as well.
		if (!checkHasInputDefaultData()) {
			insertDefaultCityData();
		}
	}

	private boolean checkHasInputDefaultData() {
		return this.countOf() > 0;
	}

	private void insertDefaultCityData() {
		Resources res = MyApp.getInstance().getResources();
		InputStream is = res.openRawResource(R.dimen.activity_horizontal_margin);

		this.readInputStream(is);
	}

	// 读取inputstream中的sql语句并执行
	private boolean readInputStream(InputStream is) {
		boolean result = true;
		InputStreamReader isr = null;
		BufferedReader reader = null;
		AndroidDatabaseConnection database = null;
		try {
			isr = new InputStreamReader(is, "UTF-8");
			reader = new BufferedReader(isr);

			SQLiteDatabase db = DatabaseSQLiteHelper.getInstance().getWritableDatabase();
			database = new AndroidDatabaseConnection(db, true);
			// Turning auto-commit off opens a transaction around the execSQL calls below. An
			// exception on any line therefore rolls back every earlier line and leaves the table
			// empty.
			database.setAutoCommit(false);
			String line = null;
			// Each line must hold one complete statement; a statement split over several lines
			// fails and aborts the whole load.
			while ((line = reader.readLine()) != null) {
				if (StringUtils.isBlank(line)) {
					continue;
				}

				db.execSQL(line);
			}
			database.commit(null);
		} catch (Exception e) {
			result = false;
			mLog.error("readInputStream", e);
			if (database != null) {
				try {
					database.rollback(null);
				} catch (Exception ignored) {
				}
			}
		} finally {
			IOUtils.close(reader);
			IOUtils.close(isr);
		}
		return result;
	}

	/**
	 * 获取fatherCode下的城市
	 * 
	 * @param fatherCode
	 * @return
	 */
	public List<City> getCityList(String fatherCode) {

		return getListForEq("pcode", fatherCode);
	}

	/**
	 * 获取省份列表
	 * 
	 * @return
	 */
	public List<City> getProvinceList() {

		return getCityList(String.valueOf(0));
	}
}
