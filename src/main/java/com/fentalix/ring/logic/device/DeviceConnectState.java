/*
 * The four connection states the GATT callback reports to its listener.
 */
package com.fentalix.ring.logic.device;

public enum DeviceConnectState {
    STATE_DISCONNECTED,
    STATE_DISCONNECTING,

    STATE_CONNECTING,

    STATE_CONNECTED

}
