package com.ixnono.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

public class ApkVersionUtil {
	/**
	 * Returns versionCode as a decimal string, not versionName. It returns "0" if the package
	 * lookup fails.
	 */
	public static String getApkVersion(Context context){
		int versionCode = 0;
       PackageManager pm=context.getPackageManager();
      try {
    	  // A flags value of 0 requests no extra package details.
    	  PackageInfo pi=pm.getPackageInfo(context.getPackageName(), 0);
         String packageName=pi.packageName;
         versionCode=pi.versionCode;
         String versionName=pi.versionName;	
         Log.e("packageName",pi.packageName);
         Log.e("versionCode",versionCode+"");
         Log.e("versionName",versionName+"");
      } catch (NameNotFoundException e) {
         e.printStackTrace();
     }
      return versionCode+"";
	}

}
