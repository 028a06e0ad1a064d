/*
 * Connectivity check based on the active network reported by ConnectivityManager.
 */
package com.fentalix.ring.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnono.custom.MyApp;

import org.slf4j.Logger;

public class HttpUtils {
    
    private static final Logger LOG = LogFactory.getLogger(HttpUtils.class.getSimpleName());
    
    public static final String NETWORK_UNAVAILABLE = "network_unavailable";

    public static boolean isConnect(Context context) {
        boolean flag = true;
        // A null context falls back to the application instance, which the no-argument overload
        // relies on.
        if (context == null) {
            context = MyApp.getInstance();
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // No active network, or one not connected, means offline; in every other case, an
            // exception included, the result stays true.
            if (ni == null || !ni.isConnected()) {
                return false;
            }
        } catch (Exception e) {
            // the network state could not be read; assume connected
            LOG.error("getActiveNetworkInfo failed", e);
        }
        return flag;
    }
    
    public static boolean isConnect() {
        return isConnect(null);
    }
}
