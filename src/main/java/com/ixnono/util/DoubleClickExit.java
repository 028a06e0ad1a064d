package com.ixnono.util;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * Back must be pressed twice within the given time to leave the activity; the first press only
 * shows a hint.
 */
public class DoubleClickExit {

	private final Activity activity;
	private long lastClickTime = 0;

	public DoubleClickExit(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param keyCode only KEYCODE_BACK is handled
	 * @param interval milliseconds within which the second press finishes the activity
	 */
	public void onKeyClick(int keyCode, int interval) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - lastClickTime <= interval) {
			lastClickTime = 0;
			activity.finish();
		} else {
			lastClickTime = now;
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		}
	}
}
