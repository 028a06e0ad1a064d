/*
 * Single ORMLite open helper for the app database file mobi.db at schema version 10, created from
 * the application context. When the file is first created, onCreate builds six tables, skipping
 * any that already exist, and seeds the smart_alarm table with two rows. onUpgrade has an empty
 * body, so a change of VERSION leaves existing tables as they are.
 */
package com.fentalix.ring.db;

import android.database.sqlite.SQLiteDatabase;

import com.ixnono.custom.MyApp;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.fentalix.ring.db.model.City;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.db.model.RunLocation;
import com.fentalix.ring.db.model.RunRecord;
import com.fentalix.ring.db.model.SmartAlarm;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.utils.LogFactory;

import java.sql.SQLException;

import org.slf4j.Logger;

public class DatabaseSQLiteHelper extends OrmLiteSqliteOpenHelper {
	public static final String DB_NAME = "mobi.db";
	public static final int VERSION = 10;
	private Logger logger = LogFactory.getLogger(DatabaseSQLiteHelper.class.getSimpleName());

	/**
	 * Holder class: the instance is built on the first getInstance call, and class initialization
	 * runs once, so concurrent first callers get the same object.
	 */
	private static final class InstanceHolder {
		private static final DatabaseSQLiteHelper sInstance = new DatabaseSQLiteHelper();
	}

	public static DatabaseSQLiteHelper getInstance() {
		return InstanceHolder.sInstance;
	}

	/**
	 * MyApp.getInstance() must already return the application before the first getInstance call,
	 * because it is passed here as the context.
	 */
	private DatabaseSQLiteHelper() {
		super(MyApp.getInstance(), DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(DatabaseSQLiteHelper.getInstance().getConnectionSource(),
					UserInfo.class);

			TableUtils.createTableIfNotExists(DatabaseSQLiteHelper.getInstance().getConnectionSource(),
					DataPer20Min.class);

			TableUtils.createTableIfNotExists(DatabaseSQLiteHelper.getInstance().getConnectionSource(),
					SmartAlarm.class);
			// Must run after the smart_alarm table exists; it writes through the database handed
			// to onCreate.
			insertDefaultSmartAlarm(database);//表创建完成后，插入两条初始数据吧

			TableUtils.createTableIfNotExists(DatabaseSQLiteHelper.getInstance().getConnectionSource(),
					RunRecord.class);

			TableUtils.createTableIfNotExists(DatabaseSQLiteHelper.getInstance().getConnectionSource(),
					RunLocation.class);
			
			TableUtils.createTableIfNotExists(DatabaseSQLiteHelper.getInstance().getConnectionSource(), City.class);
		} catch (SQLException e) {
			// One failed table creation skips every table after it in this block, and the error is
			// only logged.
			logger.error("onCreate", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

	}

	private void insertDefaultSmartAlarm(SQLiteDatabase database) {
		String insertSql1 = "insert into smart_alarm(id,hour,min,day,isOpen) values('1','8','0','0','0')";
		String insertSql2 = "insert into smart_alarm(id,hour,min,day,isOpen) values('2','8','0','0','0')";

		database.execSQL(insertSql1);
		database.execSQL(insertSql2);
	}
}
