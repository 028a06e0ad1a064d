/*
 * Data holder for an app-list entry. Only name, url and localBitmap have setters. desc, iconUrl,
 * type, packageName, version and app_action have only getters and keep their defaults unless
 * filled from outside the shown methods.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * An entry of the app list. localBitmap holds the icon as Base64 once it has been loaded ("" before).
 */
public class AppStore implements Serializable {
	private String name;
	private String url;
	private String desc;
	private String iconUrl;
	/**
	 * Starts as "" rather than null, so a check for a loaded icon can test for emptiness alone.
	 */
	private String localBitmap = "";
	private int type;
	private String packageName;
	private String version;
	private String app_action;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getLocalBitmap() {
		return localBitmap;
	}

	public void setLocalBitmap(String localBitmap) {
		this.localBitmap = localBitmap;
	}

	public int getType() {
		return type;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersion() {
		return version;
	}

	public String getApp_action() {
		return app_action;
	}
}
