/*
 * Keeps three string settings, each cached in a static field and backed by the app's default
 * SharedPreferences under a key equal to the field name. A getter reads preferences only while its
 * cache is empty and a Context is given, then keeps the result; a setter updates the cache first
 * and then commits the preference. Preference errors are caught and printed, so callers get the
 * cached or empty value instead of an exception.
 */
package com.ixnono.entity;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.Serializable;

/**
 * 本地设置指标类
 */
public class LocalIndex implements Serializable {

	private static final long serialVersionUID = 8585382783056894320L;

	/**
	 * The empty string doubles as "not loaded": a value stored as empty is fetched from
	 * preferences again on every call.
	 */
	private static String waterIndex = "";

	private static String fruitIndex = "";

	private static String vegetableIndex = "";

	// 喝水量
	public static String getWaterIndex(Context c) {
		// With a null Context the lookup is skipped and the current cache is returned, "" if
		// nothing was loaded or set in this process.
		if (c != null) {

			if (waterIndex.equals("")) {
				try {
					waterIndex = PreferenceManager.getDefaultSharedPreferences(
							c).getString("waterIndex", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return waterIndex;
	}

	public static void setWaterIndex(String waterIndex, Context c) {
		// The cache changes before the write, so if the write fails the in-memory and stored
		// values differ until the next successful set. A null value makes the next getWaterIndex
		// call with a Context throw, because equals runs on the cached field outside the try.
		LocalIndex.waterIndex = waterIndex;
		try {
			PreferenceManager.getDefaultSharedPreferences(c).edit()
					.putString("waterIndex", waterIndex).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 吃水果量
	public static String getFruitIndex(Context c) {
		if (c != null) {

			if (fruitIndex.equals("")) {
				try {
					fruitIndex = PreferenceManager.getDefaultSharedPreferences(
							c).getString("fruitIndex", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return fruitIndex;
	}

	public static void setFruitIndex(String fruitIndex, Context c) {
		LocalIndex.fruitIndex = fruitIndex;
		try {
			PreferenceManager.getDefaultSharedPreferences(c).edit()
					.putString("fruitIndex", fruitIndex).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 吃蔬菜量
	public static String getVegetableIndex(Context c) {
		if (c != null) {

			if (vegetableIndex.equals("")) {
				try {
					vegetableIndex = PreferenceManager
							.getDefaultSharedPreferences(c).getString(
									"vegetableIndex", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return vegetableIndex;
	}

	public static void setVegetableIndex(String vegetableIndex, Context c) {
		LocalIndex.vegetableIndex = vegetableIndex;
		try {
			PreferenceManager.getDefaultSharedPreferences(c).edit()
					.putString("vegetableIndex", vegetableIndex).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
