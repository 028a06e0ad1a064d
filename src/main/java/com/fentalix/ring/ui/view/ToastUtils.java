/*
 * Shows toast messages from either a string resource id or literal text, in two placements. Every
 * public method ends in one of two workers that hand the toast to ThreadUtils.runInMainThread and
 * build it with the application instance from MyApp.getInstance() as context, not an activity.
 * Resource-id overloads resolve the text with StringUtils.getString before delegating.
 */
package com.fentalix.ring.ui.view;

import android.view.Gravity;
import android.widget.Toast;

import com.ixnono.custom.MyApp;
import com.fentalix.ring.utils.StringUtils;
import com.fentalix.ring.utils.ThreadUtils;

public class ToastUtils {
    
    public static void showBottomToastAtLongTime(int strId){
          showBottomToast(StringUtils.getString(strId), Toast.LENGTH_LONG);
    }
    
    public static void showBottomToastAtShortTime(int strId){
        showBottomToast(StringUtils.getString(strId), Toast.LENGTH_SHORT);
    }
    
    public static void showBottomToastAtShortTime(String str){
        showBottomToast(str,Toast.LENGTH_SHORT);
    }
    
    public static void showBottomToastAtLongTime(String str){
        showBottomToast(str,Toast.LENGTH_LONG);
    }
    
    public static void showTopToast(int resId, final int duration) {
    	String content = StringUtils.getString(resId);
        showTopToast(content, duration);
    }
    
    /**
     * Gravity is left at the toast default, so this toast appears in the platform's usual place;
     * timeType goes straight to Toast.makeText as the duration.
     */
    private static void showBottomToast(final String str,final int timeType) {
        ThreadUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApp.getInstance(), str, timeType).show();
            }
        });
    }
    
    public static void showTopToast(final CharSequence text, final int duration) {
        ThreadUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(MyApp.getInstance(), text, duration);
                // Anchors the toast to the top centre, 100 pixels down from the top edge, with no
                // horizontal shift.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
                toast.setView(toast.getView());
                toast.show();
            }
        });
    }
}
