/*
 * Carries no data; receivers act on its type alone.
 */
package com.fentalix.ring.logic.event;

/**
 * 设备断开连接
 *
 */
public class DeviceDisconnectEvent {
	public DeviceDisconnectEvent() {
	}
}
