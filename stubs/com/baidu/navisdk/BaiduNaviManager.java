// Stand-in for the Baidu navi SDK's manager: no navigation engine and no key server.
package com.baidu.navisdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

/**
 * The key check reports failure (no key in the manifest, or none can be verified offline), the engine
 * reports a failed start, and launchNavigator starts nothing.
 */
public class BaiduNaviManager {

    private static final String KEY_META = "com.baidu.lbsapi.API_KEY";
    private static final int AUTH_NO_KEY = 101;
    private static final int AUTH_NOT_VERIFIED = 102;

    private static BaiduNaviManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle configParams);

        void onJumpToDownloader();
    }

    public static synchronized BaiduNaviManager getInstance() {
        if (instance == null) {
            instance = new BaiduNaviManager();
        }
        return instance;
    }

    public void initEngine(Activity activity, String sdcardDir,
            final BNaviEngineManager.NaviEngineInitListener engineListener,
            final LBSAuthManagerListener authListener) {
        final String key = apiKey(activity);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (engineListener != null) {
                    engineListener.engineInitStart();
                }
                if (authListener != null) {
                    if (key == null || key.length() == 0) {
                        authListener.onAuthResult(AUTH_NO_KEY, "no " + KEY_META + " in the manifest");
                    } else {
                        authListener.onAuthResult(AUTH_NOT_VERIFIED, "no key server to verify the key");
                    }
                }
                // Here engineInitFail always follows engineInitStart and engineInitSuccess is
                // never called, whereas the real SDK reports success once its engine has loaded.
                if (engineListener != null) {
                    engineListener.engineInitFail();
                }
            }
        });
    }

    /** No engine, so no navigation starts; neither listener method is called. */
    public boolean launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int mode,
            boolean realGps, int strategy, OnStartNavigationListener listener) {
        Log.w("BaiduNaviManager", "no navigation engine: " + start + " -> " + end + " not started");
        return false;
    }

    private static String apiKey(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(KEY_META);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
