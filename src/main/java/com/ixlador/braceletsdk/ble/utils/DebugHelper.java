package com.ixlador.braceletsdk.ble.utils;

import android.util.Log;

/**
 * Debug output of the bracelet SDK, written to the Android log.
 */
public class DebugHelper {
    private static final String TAG = "BraceletSDK";

    public void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void log(String msg) {
        log(TAG, msg);
    }
}
