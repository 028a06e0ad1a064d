/*
 * Pairs a device MAC address string with a device version number; the constructor takes the
 * address first, then the version, and both can be changed later.
 */
package com.fentalix.ring.db.model;

/**
 * 手环mac地址
 * 
 */
public class MacAddress {

	private int deviceVersion;
	private String macAddress;

	public MacAddress(String macAddress, int deviceVersion) {
		super();
		this.deviceVersion = deviceVersion;
		this.macAddress = macAddress;
	}

	public int getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(int deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

}
