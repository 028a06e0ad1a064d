/*
 * An event that pairs a connection state with the BluetoothGatt it was reported for.
 */
package com.fentalix.ring.logic.event;

import android.bluetooth.BluetoothGatt;

import com.fentalix.ring.logic.device.DeviceConnectState;

public class DeviceConnectStateChangeEvent {

    private DeviceConnectState state;

    private BluetoothGatt gatt;

    public DeviceConnectStateChangeEvent(BluetoothGatt gatt, DeviceConnectState state) {
        this.state = state;
        this.gatt = gatt;
    }

    public DeviceConnectState getState() {
        return state;
    }

    /**
     * The state can be replaced after construction, but the gatt cannot.
     */
    public void setState(DeviceConnectState state) {
        this.state = state;
    }

    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }

}
