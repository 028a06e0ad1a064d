/*
 * Wraps an ORMLite Dao keyed by String to add, delete, clear, list and bulk-save ZLJLResponse
 * rows. The Dao comes only from the one-argument constructor; the no-argument one leaves it null.
 * add, delete and deleteAll catch SQLException and print it, while get and put let exceptions
 * propagate to the caller.
 */
package com.ixnono.record;

import com.ixnono.entity.ZLJLResponse;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZLJLResponseExcute implements IZLJLResponseExcute {
	/**
	 * Dao<ZLJLResponse, String> zjjlResponseDao对象
	 */
	public Dao<ZLJLResponse, String> zjjlResponseDao = null;


	/**
	 * Replaced on each getAllZLJLResponses call with the Dao's fresh result, not merged.
	 */
	public List<ZLJLResponse> zjjlResponses = new ArrayList<ZLJLResponse>();

	/**
	 * 构造方法
	 * 
	 * @param zjjlResponseDao
	 */
	public ZLJLResponseExcute(Dao<ZLJLResponse, String> zjjlResponseDao) {
		this.zjjlResponseDao = zjjlResponseDao;
	}

	public ZLJLResponseExcute() {
	}
	
	/**
	 * 添加一个ZLJLResponse
	 * @param zljlResponse
	 */
	public void addZLJLResponse(ZLJLResponse zljlResponse) throws Exception{
		try {
			// Inserts, or updates the row with the same id.
			zjjlResponseDao.createOrUpdate(zljlResponse);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	@Override
	public boolean delete(ZLJLResponse zljlResponse) throws Exception {
		boolean flag = false;
		try {
			zjjlResponseDao.delete(zljlResponse);
			// True whenever delete does not throw, even if no row matched.
			flag = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public void deleteAll() throws Exception {
		try {
			TableUtils.clearTable(zjjlResponseDao.getConnectionSource(),zjjlResponseDao.getDataClass());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<ZLJLResponse> getAllZLJLResponses() throws Exception {
		zjjlResponses=zjjlResponseDao.queryForAll();
		return zjjlResponses;
	}

	@Override
	public void putZLJLResponse(List<ZLJLResponse> zljlResponse)
			throws Exception {
		// Creating the table first lets a bulk save work on a database that does not have it yet.
		TableUtils.createTableIfNotExists(zjjlResponseDao.getConnectionSource(), zjjlResponseDao.getDataClass());
		for(ZLJLResponse symbol : zljlResponse){
			zjjlResponseDao.createOrUpdate(symbol);
		}
	}


}
