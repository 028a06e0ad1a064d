package com.fentalix.ring.utils;

import java.util.Calendar;

/**
 * Bounds of the current month and year in local time, as epoch milliseconds: from the first
 * millisecond of the first day to the last millisecond of the last day.
 */
public class CalendarUtil {

	private static final CalendarUtil INSTANCE = new CalendarUtil();

	public static CalendarUtil getInstance() {
		return INSTANCE;
	}

	public int getCurrentMonthMaxDay() {
		return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static long getOneMonthFristTime() {
		Calendar ca = startOfToday();
		ca.set(Calendar.DAY_OF_MONTH, 1);
		return ca.getTimeInMillis();
	}

	public static long getOneMonthLastTime() {
		Calendar ca = startOfToday();
		ca.set(Calendar.DAY_OF_MONTH, 1);
		ca.add(Calendar.MONTH, 1);
		return ca.getTimeInMillis() - 1;
	}

	public static long getOneYearFristTime() {
		Calendar ca = startOfToday();
		ca.set(Calendar.DAY_OF_YEAR, 1);
		return ca.getTimeInMillis();
	}

	public static long getOneYearLastTime() {
		Calendar ca = startOfToday();
		ca.set(Calendar.DAY_OF_YEAR, 1);
		ca.add(Calendar.YEAR, 1);
		return ca.getTimeInMillis() - 1;
	}

	private static Calendar startOfToday() {
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		ca.set(Calendar.MILLISECOND, 0);
		return ca;
	}
}
