// Stand-in for xUtils 2 (not served on Maven Central): error log line under the tag "xUtils".
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void e(String msg) {
        Log.e("xUtils", msg);
    }
}
