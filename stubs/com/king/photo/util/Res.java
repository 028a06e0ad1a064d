// Stand-in for the com.king.photo picker: keeps the application context for the picker's helpers.
package com.king.photo.util;

import android.content.Context;

public class Res {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	static Context getContext() {
		return context;
	}
}
