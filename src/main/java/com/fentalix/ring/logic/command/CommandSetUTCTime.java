/*
 * Builds the 0x11 command from a Date or an epoch millisecond value. Bytes 1 to 7 hold the year
 * offset, month, day, hour, minute, second and weekday. They are read through a Calendar in the
 * default time zone, so they are local time fields.
 */
package com.fentalix.ring.logic.command;

import android.util.Log;

import com.fentalix.ring.utils.MathUtils;

import java.util.Calendar;
import java.util.Date;

public class CommandSetUTCTime extends Command {

	public static final int TAG = 0x11;

	private Calendar mCa;

	public CommandSetUTCTime(Date date) {
		mCa = Calendar.getInstance();
		mCa.setTimeInMillis(date.getTime());
	}

	public CommandSetUTCTime(long millseconds) {
		mCa = Calendar.getInstance();
		mCa.setTimeInMillis(millseconds);
	}

	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;

		// Sends the year minus 2000, so year 2000 + n goes out as n.
		int year = mCa.get(Calendar.YEAR) - 2000;
		sendBytes[1] = MathUtils.integerToByte(year);

		// Calendar.MONTH counts from 0, so January (0) is sent as 1.
		int month = mCa.get(Calendar.MONTH) + 1;
		sendBytes[2] = MathUtils.integerToByte(month);

		int day = mCa.get(Calendar.DATE);
		sendBytes[3] = MathUtils.integerToByte(day);

		int hour = mCa.get(Calendar.HOUR_OF_DAY);
		sendBytes[4] = MathUtils.integerToByte(hour);

		int min = mCa.get(Calendar.MINUTE);
		sendBytes[5] = MathUtils.integerToByte(min);

		int second = mCa.get(Calendar.SECOND);
		sendBytes[6] = MathUtils.integerToByte(second);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and MathUtils.weekConvertChina
		// maps it before sending.
		int week = mCa.get(Calendar.DAY_OF_WEEK);
		week = MathUtils.weekConvertChina(week);
		sendBytes[7] = MathUtils.integerToByte(week);

		logger.info(
				"year is {},month is {},day is {},hour is {},min is {},second is {}, week is {}",
				year, month, day, hour, min, second, week);

		Log.e("year is {},month is {},day is {],hour is {},min is {},second is {}, week is {}","year--" + year
				+ "month--" + month + "day--" + day + "hour--" + hour + "min--"
				+ min + "second--" + second + "week--" + week);
		return sendBytes;
	}

}
