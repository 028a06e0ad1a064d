// Stand-in for ShareSDK's entry point: no SDK to start; platforms are plain Platform stand-ins.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
