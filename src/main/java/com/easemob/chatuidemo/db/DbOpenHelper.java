/*
 * Opens chat.db through one synchronized instance per process, which holds the application
 * context. When the database is first created it builds the ques table, whose column names come
 * from QuestionDao's constants, so the DAO and the schema share them.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database. It holds the local cache of question records (table ques, see QuestionDao),
 * one row per chat group.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "chat.db";
	private static DbOpenHelper instance;

	/**
	 * The group id is the primary key, so the table holds at most one row per group id.
	 */
	private static final String QUES_TABLE_CREATE = "CREATE TABLE "
			+ QuestionDao.TABLE_NAME + " ("
			+ QuestionDao.COLUMN_NAME_GROUPID + " TEXT PRIMARY KEY, "
			+ QuestionDao.COLUMN_NAME_DOC + " TEXT, "
			+ QuestionDao.COLUMN_NAME_DOCID + " TEXT, "
			+ QuestionDao.COLUMN_NAME_TIME + " TEXT, "
			+ QuestionDao.COLUMN_NAME_TITLE + " TEXT, "
			+ QuestionDao.COLUMN_NAME_STATE + " INTEGER, "
			+ QuestionDao.COLUMN_NAME_QUESINFO + " TEXT);";

	private DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the shared instance doesn't hold on to the
			// activity that asked first.
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(QUES_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
