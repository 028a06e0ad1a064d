// Stand-in for the Baidu push service: startWork is logged; no push channel is opened.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i("PushManager", "startWork (no push service in this build), api key " + apiKey);
    }
}
