/*
 * An event carrying one address string, which can be replaced after construction.
 */
package com.fentalix.ring.logic.event;

public class DeviceConnectedEvent {
	private String mAddress;

	public DeviceConnectedEvent(String address) {
		this.mAddress = address;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

}
