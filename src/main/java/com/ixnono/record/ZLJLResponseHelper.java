/*
 * Opens the SQLite database through ORMLite, creates the ZLJLResponse table when the database is
 * first created, and on a version change drops and recreates it, which discards every stored row.
 * The constructors only pass through to the superclass and differ in how table configuration is
 * supplied. getZljlResponseDao hands out one cached Dao per helper.
 */
package com.ixnono.record;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import com.ixnono.entity.ZLJLResponse;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;

public class ZLJLResponseHelper extends OrmLiteSqliteOpenHelper {
	public Dao<ZLJLResponse, String> zjjlResponseDao;

	public ZLJLResponseHelper(Context context, String databaseName,
			CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	public ZLJLResponseHelper(Context context, String databaseName,
			CursorFactory factory, int databaseVersion, File configFile) {
		super(context, databaseName, factory, databaseVersion, configFile);
	}

	public ZLJLResponseHelper(Context context, String databaseName,
			CursorFactory factory, int databaseVersion, InputStream stream) {
		super(context, databaseName, factory, databaseVersion, stream);
	}

	public ZLJLResponseHelper(Context context, String databaseName,
			CursorFactory factory, int databaseVersion, int configFileId) {
		super(context, databaseName, factory, databaseVersion, configFileId);
	}

	/**
	 * 更新数据库
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils
					.dropTable(connectionSource, ZLJLResponse.class, true);
			// Rebuilds the dropped table with the same creation path used for a new database.
			onCreate(db, connectionSource);
			Log.e(ZLJLResponseHelper.class.getName(), "更新数据库成功");
		} catch (SQLException e) {
			Log.e(ZLJLResponseHelper.class.getName(), "更新数据库失败", e);
			e.printStackTrace();
		}
	}


	public Dao<ZLJLResponse, String> getZljlResponseDao() {
		// The Dao is cached after the first success; if getDao throws, null is returned and the
		// next call tries again.
		if (zjjlResponseDao == null) {
			try {
				zjjlResponseDao = getDao(ZLJLResponse.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return zjjlResponseDao;
	}

	/**
	 * 创建数据库
	 */
	@Override
	public void onCreate(SQLiteDatabase db,
			ConnectionSource connectionSource) {
		try {
			// Plain createTable fails if the table already exists; that error is logged here, not
			// thrown.
			TableUtils.createTable(connectionSource,ZLJLResponse.class);
			Log.i(ZLJLResponseHelper.class.getName(), "更新数据库成功");
		} catch (Exception e) {
			Log.i(ZLJLResponseHelper.class.getName(), "创建数据库失败", e);
			e.printStackTrace();
		}
	}
}
