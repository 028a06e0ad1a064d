/*
 * Holds one area's details as an instance bean, and separately keeps the currently selected area
 * in static strings mirrored to the default SharedPreferences. Each static getter returns the
 * in-memory value and reloads it from preferences only while that value is "" and a Context is
 * given, using a key equal to the field name. Each static setter updates memory first and then
 * commits the value. The static values are shared by the whole process and are not part of the
 * serialized form; the instance fields are independent of them.
 */
package com.ixnono.entity;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.Serializable;

//地区对象
public class AreaInfo implements Serializable {

	//当前地区名称
	public static String CUR_AREA = "";
	/**
	 * Like CUR_AREA, these start as "", which the getters treat as not yet loaded.
	 */
	public static String CUR_AREAID = "";
	public static String CUR_ADDRESS = "";
	public static String CUR_AREAIMG = "";
	public static String CUR_AREAMESSAGE = "";
	/**
	 * Pins the serialized-form version, which covers only the instance fields, since static fields
	 * are never serialized.
	 */
	private static final long serialVersionUID = 6705435556863763212L;

	/**
	 * With CUR_AREAMESSAGE at "" and a non-null Context, the string stored under "CUR_AREAMESSAGE"
	 * replaces it, and that is itself "" if nothing was stored; a non-empty cached value is
	 * returned without touching preferences.
	 */
	public static String getCUR_AREAMESSAGE(Context c) {
		// With a null Context nothing is loaded, so such callers see only what was already cached
		// or set in this process.
		if (c != null && CUR_AREAMESSAGE.equals(""))
			try {
				CUR_AREAMESSAGE = PreferenceManager
						.getDefaultSharedPreferences(c).getString(
								"CUR_AREAMESSAGE", "");
			} catch (Exception e) {
				// A failed read is printed, and the current value is returned unchanged.
				e.printStackTrace();
			}
		return CUR_AREAMESSAGE;
	}

	/**
	 * Memory is updated before the write, so later getter calls in this process return the new
	 * value even if persisting it fails.
	 */
	public static void setCUR_AREAMESSAGE(String cCUR_AREAMESSAGE, Context c) {
		CUR_AREAMESSAGE = cCUR_AREAMESSAGE;
		try {
			// commit() writes synchronously on the calling thread; its boolean result is ignored.
			PreferenceManager.getDefaultSharedPreferences(c).edit()
					.putString("CUR_AREAMESSAGE", CUR_AREAMESSAGE).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same lazy load as getCUR_AREAMESSAGE, keyed "CUR_AREAIMG".
	 */
	public static String getCUR_AREAIMG(Context c) {
		if (c != null && CUR_AREAIMG.equals(""))
			try {
				CUR_AREAIMG = PreferenceManager.getDefaultSharedPreferences(c)
						.getString("CUR_AREAIMG", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		return CUR_AREAIMG;
	}

	/**
	 * Same write-through order as setCUR_AREAMESSAGE, keyed "CUR_AREAIMG".
	 */
	public static void setCUR_AREAIMG(String cUR_AREAIMG, Context c) {
		CUR_AREAIMG = cUR_AREAIMG;
		try {
			PreferenceManager.getDefaultSharedPreferences(c).edit()
					.putString("CUR_AREAIMG", CUR_AREAIMG).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same lazy load, keyed "CUR_ADDRESS".
	 */
	public static String getCUR_ADDRESS(Context c) {
		if (c != null && CUR_ADDRESS.equals(""))
			try {
				CUR_ADDRESS = PreferenceManager.getDefaultSharedPreferences(c)
						.getString("CUR_ADDRESS", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		return CUR_ADDRESS; 
	}

	/**
	 * Same write-through order, keyed "CUR_ADDRESS".
	 */
	public static void setCUR_ADDRESS(String cUR_ADDRESS, Context c) {
		CUR_ADDRESS = cUR_ADDRESS;
		try {
			PreferenceManager.getDefaultSharedPreferences(c).edit()
					.putString("CUR_ADDRESS", CUR_ADDRESS).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same lazy load, keyed "CUR_AREAID"; the id is kept as text here.
	 */
	public static String getCUR_AREAID(Context c) {
		if (c != null && CUR_AREAID.equals(""))
			try {
				CUR_AREAID = PreferenceManager.getDefaultSharedPreferences(c)
						.getString("CUR_AREAID", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		return CUR_AREAID;
	}

	/**
	 * Same write-through order, keyed "CUR_AREAID".
	 */
	public static void setCUR_AREAID(String cUR_AREAID, Context c) {
		CUR_AREAID = cUR_AREAID;
		try {
			PreferenceManager.getDefaultSharedPreferences(c).edit()
					.putString("CUR_AREAID", CUR_AREAID).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: after setCUR_AREA("X", c), the field is "X", so this returns "X" at once; in a
	 * fresh process the field starts as "", so the first call with a Context reads "X" back from
	 * preferences.
	 */
	public static String getCUR_AREA(Context c) {
		if (c != null && CUR_AREA.equals(""))
			try {
				CUR_AREA = PreferenceManager.getDefaultSharedPreferences(c)
						.getString("CUR_AREA", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		return CUR_AREA;
	}

	/**
	 * Storing "" makes every later getter call with a Context read preferences again, because ""
	 * counts as not loaded.
	 */
	public static void setCUR_AREA(String cUR_AREA, Context c) {
		CUR_AREA = cUR_AREA;
		try {
			PreferenceManager.getDefaultSharedPreferences(c).edit()
					.putString("CUR_AREA", CUR_AREA).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 地区ID
	private int areaId;
	// 地区名称
	private String areaName;
	// 地区代码
	private String areaCode;
	// 地区描述
	private String areaDesc;
	// 急救电话
	private String areaCenterPhone;
	// 地区详细描述
	private String areaDetailed;
	// 地址
	private String areaAddress;
	// 电话
	private String areaPhone;
	// 官网
	private String areaWebsitr;
	// 简介
	private String areaIntro;
	// 图片地址
	private String areaImg;
	
	// 实时播报
	private String areaMessage;
	/**
	 * The instance fields describe one area record and are separate from the static current-area
	 * values; nothing in this class copies between the two.
	 */
	public void setAreaMessage(String areaMessage) {
		this.areaMessage = areaMessage;
	}
	public String getAreaMessage() {
		return areaMessage;
	}
	public String getAreaIntro() {
		return areaIntro;
	}

	public void setAreaIntro(String areaIntro) {
		this.areaIntro = areaIntro;
	}

	public String getAreaImg() {
		return areaImg;
	}

	public void setAreaImg(String areaImg) {
		this.areaImg = areaImg;
	}

	public String getAreaAddress() {
		return areaAddress;
	}

	public void setAreaAddress(String areaAddress) {
		this.areaAddress = areaAddress;
	}

	public String getAreaPhone() {
		return areaPhone;
	}

	public void setAreaPhone(String areaPhone) {
		this.areaPhone = areaPhone;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}


	public String getAreaWebsitr() {
		return areaWebsitr;
	}

	public void setAreaWebsitr(String areaWebsitr) {
		this.areaWebsitr = areaWebsitr;
	}

	public String getAreaCenterPhone() {
		return areaCenterPhone;
	}

	public void setAreaCenterPhone(String areaCenterPhone) {
		this.areaCenterPhone = areaCenterPhone;
	}

	public String getAreaDetailed() {
		return areaDetailed;
	}

	public void setAreaDetailed(String areaDetailed) {
		this.areaDetailed = areaDetailed;
	}

	/**
	 * A numeric id, whereas the static current-area id is a String.
	 */
	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaDesc() {
		return areaDesc;
	}

	public void setAreaDesc(String areaDesc) {
		this.areaDesc = areaDesc;
	}

}
