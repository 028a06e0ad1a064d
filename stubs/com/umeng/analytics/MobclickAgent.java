// Stand-in for the Umeng analytics SDK: page sessions and process end are accepted and not recorded.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
