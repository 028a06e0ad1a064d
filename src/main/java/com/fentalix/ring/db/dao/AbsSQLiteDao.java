/*
 * Generic base for entity DAOs: a subclass passes its entity class, and every method goes through
 * getDao. getDao fetches an ORMLite Dao for that class from the DatabaseSQLiteHelper singleton
 * once and caches it. Methods catch database errors, log them and return a fallback instead of
 * throwing: null for single objects and statuses, an empty list for queries, -1 for deletes and
 * updates, false for exists and 0 for countOf. Callers can tell failure apart only by these
 * values, and the batch methods stop at the first failing item without undoing earlier ones.
 */
package com.fentalix.ring.db.dao;

import android.content.ContentValues;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.fentalix.ring.db.DatabaseSQLiteHelper;
import com.fentalix.ring.utils.LogFactory;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

abstract class AbsSQLiteDao<T, ID> {

	public Logger mLog;
	/**
	 * Filled lazily by getDao; read it through getDao rather than directly, since it is null until
	 * the first lookup succeeds.
	 */
	public Dao<T, ID> mDao;
	/**
	 * Entity class used both for the Dao lookup and for clearing its table in deleteAll.
	 */
	private Class<T> mClazz;

	public AbsSQLiteDao(Class<T> clazz) {
		mLog = LogFactory.getLogger(getClass());
		mDao = null;

		mClazz = clazz;
	}

	public T save(T obj) {
		T object = null;

		try {
			// createIfNotExists looks the object up by its id. When a row with that id already
			// exists, nothing is inserted and the stored row is returned; otherwise the object is
			// inserted.
			object = (T) getDao().createIfNotExists(obj);
		} catch (SQLException sqle) {
			mLog.error(sqle.getMessage());
		}

		return object;
	}

	/**
	 * 批量插入
	 * 
	 * @param objects
	 */
	public void save(List<T> objects) {
		if (objects == null || objects.size() <= 0) {
			return;
		}
		try {
			// Each item is written on its own with no enclosing transaction, so an exception on
			// item 3 of 5 leaves items 1 and 2 stored and items 4 and 5 unwritten.
			for (T object : objects) {
				getDao().createIfNotExists(object);
			}
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}
	}

	/**
	 * 插入或更新
	 * 
	 * @param obj
	 * @return
	 */
	public CreateOrUpdateStatus saveOrUpdate(T obj) {
		CreateOrUpdateStatus status = null;
		try {
			// createOrUpdate inserts when no row has the object's id and updates that row
			// otherwise; the status reports which happened and how many rows changed.
			status = getDao().createOrUpdate(obj);
		} catch (Exception e) {
			e.printStackTrace();
			mLog.error(e.getMessage());
		}
		return status;
	}

	/**
	 * 插入或更新
	 * 
	 * @param objects
	 */
	public void saveOrUpdate(List<T> objects) {
		// No null check here: a null list throws NullPointerException inside the try, and the
		// Exception catch logs it like a database error.
		try {
			for (T obj : objects) {
				getDao().createOrUpdate(obj);
			}
		} catch (Exception e) {
			mLog.error(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 通过ID获取
	 * 
	 * @param id
	 * @return
	 */
	public T getById(ID id) {
		T result = null;

		try {
			result = (T) getDao().queryForId(id);
		} catch (SQLException e) {
			mLog.error("getById", e);
		}

		return result;
	}

	/**
	 * 判断是否存在
	 * 
	 * @param map
	 * @return
	 */
	public boolean exists(Map<String, Object> map) {
		try {
			// Every map entry, a column name paired with a value, must match, joined with AND; all
			// matching rows are loaded just to test that one exists.
			List<T> list = getDao().queryForFieldValues(map);

			if (list.size() > 0) {
				return true;
			}
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}

		return false;
	}

	/**
	 * 获取以fieldName为查询条件的T
	 * 
	 * @param fieldName
	 * @param value
	 * @return
	 */
	public T getForEq(String fieldName, Object value) {
		T t = null;
		try {
			QueryBuilder<T, ID> queryBuilder = getDao().queryBuilder();
			queryBuilder.where().eq(fieldName, value);
			PreparedQuery<T> preparedQuery = queryBuilder.prepare();
			// queryForFirst yields the first matching row or null. With no ORDER BY, SQLite
			// decides which of several matches comes first.
			t = getDao().queryForFirst(preparedQuery);
		} catch (SQLException sqle) {
			mLog.error(sqle.getMessage());
		}
		return t;
	}

	/**
	 * 不为空的数据列表
	 * 
	 * @param fields
	 * @return
	 */
	public List<T> getListForNotNull(String fields) {
		List<T> list;
		try {
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			builder.where().isNotNull(fields);
			list = getDao().query(builder.prepare());
		} catch (SQLException e) {
			mLog.error(e.getMessage());
			list = Collections.emptyList();
		}
		return list;
	}

	/**
	 * 查询出值为为null的list
	 * 
	 * @param field
	 * @return
	 */
	public List<T> getListForNull(String field) {
		List<T> list;
		try {
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			builder.where().isNull(field);
			list = getDao().query(builder.prepare());
		} catch (SQLException e) {
			mLog.error(e.getMessage());
			list = Collections.emptyList();
		}
		return list;
	}

	/**
	 * where fieldName != value
	 * 
	 * @param fieldName
	 * @param value
	 * @return
	 */
	public List<T> getListForNotEq(String fieldName, Object value) {
		List<T> list;
		try {
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			// SQL <> never matches NULL, so rows whose column is NULL are left out as well as
			// those equal to value.
			builder.where().ne(fieldName, value);
			list = getDao().query(builder.prepare());
		} catch (SQLException e) {
			mLog.error(e.getMessage());
			list = Collections.emptyList();
		}
		return list;
	}

	/**
	 * where fieldName = value
	 * 
	 * @param fieldName
	 * @param value
	 * @return
	 */
	public List<T> getListForEq(String fieldName, Object value) {
		List<T> list;
		try {
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			builder.where().eq(fieldName, value);
			list = getDao().query(builder.prepare());
		} catch (SQLException e) {
			mLog.error(e.getMessage());
			list = Collections.emptyList();
		}
		return list;
	}

	/**
	 * 根据raw语句查询的结果列表
	 * 
	 * @param value
	 * @return
	 */
	public List<T> getListForRaw(String value) {
		List<T> list;
		try {
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			// The string becomes the WHERE clause as written, so column names and the quoting of
			// any literal values are up to the caller.
			builder.where().raw(value);
			list = getDao().query(builder.prepare());
		} catch (SQLException e) {
			mLog.error(e.getMessage());
			list = Collections.emptyList();
		}
		return list;
	}

	/**
	 * 根据字段名fieldName和指定字段值，生成List<T>
	 * 
	 * @param fieldName
	 * @param objects
	 * @return
	 */
	public List<T> getListForIn(String fieldName, Object... objects) {
		List<T> list;
		try {
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			// Matches rows whose column equals any of the given values; for example, in("id", 1,
			// 2) returns the rows with id 1 or 2.
			builder.where().in(fieldName, objects);
			list = getDao().query(builder.prepare());
		} catch (SQLException e) {
			mLog.error(e.getMessage());
			list = Collections.emptyList();
		}
		return list;
	}

	/**
	 * 获取以fieldName为查询条件的T
	 * 
	 * @param fieldName
	 * @param value
	 * @return
	 */
	public List<T> getForLike(String fieldName, Object value) {
		List<T> list;
		try {
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			// Prefix match: value "Bei" becomes LIKE 'Bei%', so rows starting with Bei are
			// returned. A null value is turned into the text "null%" by the string concatenation.
			builder.where().like(fieldName, value + "%");
			list = getDao().query(builder.prepare());
		} catch (SQLException e) {
			mLog.error(e.getMessage());
			list = Collections.emptyList();
		}
		return list;
	}

	/**
	 * fieldName!=value group by groupByFieldName
	 * 
	 * @param fieldName
	 * @param value
	 * @param groupByFieldName
	 * @return
	 */
	public List<T> getListNotEqualAndGroupBy(String fieldName, Object value, String groupByFieldName) {
		List<T> list;
		try {
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			builder.where().ne(fieldName, value);
			// With GROUP BY, SQLite returns one row per distinct groupByFieldName value among the
			// rows left by the filter.
			builder.groupBy(groupByFieldName);
			list = getDao().query(builder.prepare());
		} catch (SQLException e) {
			mLog.error(e.getMessage());
			list = Collections.emptyList();
		}
		return list;
	}

	/**
	 * order by
	 * 
	 * @param filedName
	 * @param ascending
	 * @return
	 */
	public List<T> getAllOrderBy(String filedName, boolean ascending) {
		List<T> list;
		try {
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			builder.orderBy(filedName, ascending);
			list = getDao().query(builder.prepare());
		} catch (SQLException e) {
			mLog.error(e.getMessage());
			list = Collections.emptyList();
		}
		return list;
	}

	/**
	 * 获取所有数据
	 * 
	 * @return
	 */
	public List<T> getAll() {
		List<T> list;
		try {
			list = getDao().queryForAll();
		} catch (SQLException sqle) {
			mLog.error("get all failed", sqle);
			list = Collections.emptyList();
		}
		return list;
	}

	/**
	 * 根据给定的T删除数据 成功返回1；
	 * 
	 * @param t
	 * @return
	 */
	public int delete(T t) {
		int delId = -1;
		try {
			// Deletes by the object's id, so the returned count is 1 when a row matched and 0 when
			// none did.
			delId = getDao().delete(t);
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}
		return delId;
	}

	/**
	 * 删除所列出的List<T>数据
	 * 
	 * @param list
	 * @return
	 */
	public int delete(List<T> list) {
		int delId = -1;
		try {
			delId = getDao().delete(list);
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}
		return delId;
	}
	
	/**
	 * 删除所有数据
	 * 
	 * @return
	 */
	public int deleteAll() {
		int delId = -1;
		try {
			// Removes every row while keeping the table itself.
			delId = TableUtils.clearTable(getDao().getConnectionSource(), mClazz);
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}
		return delId;
	}

	/**
	 * 根据fieldName,value删除的个数 指定字段的数据将被删除
	 * 
	 * @param fieldName
	 * @param value
	 * @return
	 */
	public int delete(String fieldName, Object value) {
		int delId = -1;
		try {
			DeleteBuilder<T, ID> builder = getDao().deleteBuilder();
			builder.where().eq(fieldName, value);
			delId = getDao().delete(builder.prepare());
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}
		return delId;
	}

	/**
	 * 根据字段删除数据
	 * 
	 * @param fieldName
	 * @param objects
	 * @return
	 */
	public int deleteFieldIn(String fieldName, Object... objects) {
		int delId = -1;
		try {
			DeleteBuilder<T, ID> builder = getDao().deleteBuilder();
			builder.where().in(fieldName, objects);
			delId = getDao().delete(builder.prepare());
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}
		return delId;
	}
	
	/**
	 * 
	 * @param contentValues
	 * @param field
	 * @param args
	 * @return
	 */
	public int update(final ContentValues contentValues, String field, Object args) {
		int ret = -1;
		try {
			UpdateBuilder<T, ID> updateBuilder = getDao().updateBuilder();
			Where<T, ID> where = updateBuilder.where();
			where.eq(field, args);
			// Each ContentValues key is taken as a column name. For example, {hour=7} with field
			// "id" and args 1 runs UPDATE ... SET hour = 7 WHERE id = 1 and returns the number of
			// changed rows.
			Set<String> keys = contentValues.keySet();
			for (String key : keys) {
				updateBuilder.updateColumnValue(key, contentValues.get(key));
			}
			ret = updateBuilder.update();
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}
		return ret;
	}


	/**
	 * 
	 * @param contentValues
	 * @return
	 */
	public int update(final ContentValues contentValues) {
		int ret = -1;
		try {
			// No WHERE clause is added, so the new values are written to every row of the table.
			UpdateBuilder<T, ID> updateBuilder = getDao().updateBuilder();
			Set<String> keys = contentValues.keySet();
			for (String key : keys) {
				updateBuilder.updateColumnValue(key, contentValues.get(key));
			}
			
			ret = updateBuilder.update();
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}
		return ret;
	}
	
	/**
	 * 更新数据 更新成功时返回1
	 * 
	 * @param obj
	 * @return
	 */
	public int update(T obj) {
		int row = -1;
		try {
			row = getDao().update(obj);
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}
		return row;
	}

	/**
	 * 批量更新
	 * 
	 * @param objects
	 */
	public void update(List<T> objects) {
		if (objects == null || objects.size() <= 0) {
			return;
		}
		try {
			for (T object : objects) {
				// Items are updated one at a time, and the first failure ends the loop, leaving
				// earlier updates in place.
				getDao().update(object);
			}
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}
	}

	/**
	 * 返回数据的个数
	 * 
	 * @return
	 */
	public long countOf() {
		long count = 0;
		try {
			// On failure the count stays 0, the same value an empty table gives.
			count = getDao().countOf();
		} catch (SQLException e) {
			mLog.error(e.getMessage());
		}
		return count;
	}

	public Dao<T, ID> getDao() {
		// If the lookup throws, mDao stays null and null is returned; the next call tries the
		// lookup again.
		if (mDao == null) {
			try {
				mDao = DatabaseSQLiteHelper.getInstance().getDao(mClazz);
			} catch (SQLException e) {
				mLog.error(e.getMessage());
			}
		}
		return mDao;
	}
}
