package com.ixnono.custom;

import android.content.Context;
import android.widget.Toast;

public class HealthTool {

	/**
	 * Turns full-width characters into their half-width (DBC) forms: the ideographic space into
	 * a space and U+FF01..U+FF5E into ASCII. Other characters stay, so the length is unchanged.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	public static void toast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
