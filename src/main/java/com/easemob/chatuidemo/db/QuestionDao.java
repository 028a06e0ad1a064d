/*
 * Keeps question records in the SQLite table "ques", reached through the shared DbOpenHelper
 * instance. saveQueslist rewrites the whole table from a list, saveQuestions writes one record,
 * deleteQustions removes records by group id, and getQuesList reads every row back into a map
 * keyed by group id. Every write uses replace, so a row that clashes with a unique key of the
 * table is overwritten rather than rejected.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnono.entity.QuestionsRecordEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionDao {
  public static final String TABLE_NAME = "ques";
  public static final String COLUMN_NAME_DOC ="doctor";
  public static final String COLUMN_NAME_DOCID ="doctorid";
  public static final String COLUMN_NAME_TIME ="ques_time";
  public static final String COLUMN_NAME_TITLE ="title";
  public static final String COLUMN_NAME_STATE ="state";
  public static final String COLUMN_NAME_QUESINFO ="ques_info";
  public static final String COLUMN_NAME_GROUPID ="groupid";
  public static final String PREF_TABLE_NAME = "prefname";

  /**
   * Comes from DbOpenHelper.getInstance, so every DAO built with the same helper works on the same
   * database.
   */
  private DbOpenHelper dbHelper;

  public QuestionDao(Context context) {
    dbHelper = DbOpenHelper.getInstance(context);
  }

  /**
   * Clears the table before inserting, so the list becomes its entire contents; an empty list
   * leaves it empty, and a null list throws once the loop starts, after the delete has already
   * run.
   */
  public void saveQueslist(List<QuestionsRecordEntity> quEntities) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db.isOpen()) {
      db.delete(TABLE_NAME, null, null);
      for (QuestionsRecordEntity entity : quEntities) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_DOCID, entity.getDoctorid());
        values.put(COLUMN_NAME_GROUPID, entity.getChatroomid());
        values.put(COLUMN_NAME_STATE, entity.getState());
        // Null fields are left out of the values, so on insert those columns take the table's
        // default instead of being written.
        if(entity.getDoctor() != null)
          values.put(COLUMN_NAME_DOC, entity.getDoctor());
        if(entity.getDoctorid() != null)
          values.put(COLUMN_NAME_DOCID, entity.getDoctorid());
        if(entity.getQues_info() != null)
          values.put(COLUMN_NAME_QUESINFO, entity.getQues_info());
        if(entity.getQuestime() != null)
          values.put(COLUMN_NAME_TIME, entity.getQuestime());
        if(entity.getTitle() != null)
          values.put(COLUMN_NAME_TITLE, entity.getTitle());
        db.replace(TABLE_NAME, null, values);
      }
    }
  }


  /**
   * Rows sharing a group id collapse into one entry, with the last row read winning; if the
   * database is not open, an empty map is returned.
   */
  public Map<String, QuestionsRecordEntity> getQuesList () {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Map<String, QuestionsRecordEntity> queslist = new HashMap<String, QuestionsRecordEntity>();
    if (db.isOpen()) {
      Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
      while (cursor.moveToNext()) {
        String docName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DOC));
        String docId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DOCID));
        int state = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATE));
        String quesInfo = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_QUESINFO));
        String quesTime = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIME));
        String title = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE));
        String groupid = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUPID));
        QuestionsRecordEntity entity = new QuestionsRecordEntity();
        entity.setDoctor(docName);
        entity.setDoctorid(docId);
        entity.setState(state);
        entity.setQues_info(quesInfo);
        entity.setQuestime(quesTime);
        entity.setTitle(title);
        entity.setChatroomid(groupid);
        // HashMap accepts a null key, so rows with no group id end up as a single entry under
        // null.
        queslist.put(groupid,entity);
      }
      cursor.close();
    }
    return queslist;
  }

  /**
   * The group id is passed as a bound argument, and every row whose group id matches is removed.
   */
  public void deleteQustions(String groupid ) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db.isOpen()) {
        db.delete(TABLE_NAME,COLUMN_NAME_GROUPID + " = ?",new String[]{groupid});
    }
  }

  /**
   * Unlike saveQueslist, this leaves other rows in place; state is always written, while null text
   * fields are skipped.
   */
  public void saveQuestions (QuestionsRecordEntity entity) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(COLUMN_NAME_GROUPID, entity.getChatroomid());
    if(entity.getDoctor() != null)
        values.put(COLUMN_NAME_DOC, entity.getDoctor());
    if(entity.getDoctorid() != null)
      values.put(COLUMN_NAME_DOCID, entity.getDoctorid());
    if(entity.getTitle() != null)
      values.put(COLUMN_NAME_TITLE, entity.getTitle());
    if(entity.getQues_info() != null)
      values.put(COLUMN_NAME_QUESINFO, entity.getQues_info());
    if(entity.getQuestime() != null)
      values.put(COLUMN_NAME_TIME, entity.getQuestime());
    values.put(COLUMN_NAME_STATE, entity.getState());
    // If the database is not open, nothing is written and no error is raised.
    if (db.isOpen()) {
      db.replace(TABLE_NAME, null, values);
    }
  }
}
