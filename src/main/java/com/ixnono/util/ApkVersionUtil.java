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

	/**
	 * Compares two versions one dot-separated part at a time, each part as a number, so "1.10" is
	 * higher than "1.9". A part that is not a number throws NumberFormatException.
	 */
	public static int compareVersions(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			long va = i < pa.length ? Long.parseLong(pa[i].trim()) : 0;
			long vb = i < pb.length ? Long.parseLong(pb[i].trim()) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

}
