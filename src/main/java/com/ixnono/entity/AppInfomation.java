/*
 * Serializable holder pairing an app's package name with its display name; both fields are
 * package-private and start null.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class AppInfomation implements Serializable{
	String packagName;
	String appName;
	public String getPackagName() {
		return packagName;
	}
	public void setPackagName(String packagName) {
		this.packagName = packagName;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	
}
