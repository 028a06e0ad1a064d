package com.ixnono.util;

import android.content.Context;

public class DeviceHelp {

	/** Screen width in pixels. */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * The date part of a date-time text: what comes before the first space or tab, so
	 * "1980-05-03 00:00:00" gives "1980-05-03".
	 */
	public static String splitTab(String text) {
		return text.trim().split("[ \\t]")[0];
	}
}
