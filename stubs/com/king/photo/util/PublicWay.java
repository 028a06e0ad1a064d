// Stand-in for the com.king.photo picker: the pages that take part in a pick, so they can all be closed.
package com.king.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	/** Most pictures one pick may hold. */
	public static int num = 9;
	public static List<Activity> activityList = new ArrayList<Activity>();
}
