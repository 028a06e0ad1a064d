package com.ixnono.util;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * True on Android 4.3 (API 18) or later, which the band's Bluetooth LE needs.
	 */
	public static boolean getVERSION() {
		return Build.VERSION.SDK_INT >= 18;
	}

	/** Formats as yyyy-MM-dd HH:mm:ss. */
	public static String date2Str(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * Whole years from a birth date such as "1980-5-3" or "1980-05-03 00:00:00" to today. The
	 * year is one less while this year's birthday has not come yet.
	 */
	public static int getAge(String bornDate) {
		String[] parts = bornDate.trim().split("\\D+");
		int year = Integer.parseInt(parts[0]);
		int month = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
		int day = parts.length > 2 ? Integer.parseInt(parts[2]) : 1;
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		int nowMonth = now.get(Calendar.MONTH) + 1;
		if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		return age;
	}
}
