package com.fentalix.ring.logic.device;

import com.ixlador.braceletsdk.ble.core.BLEGattAttributes;

/**
 * GATT UUIDs of the ring as this stack names them. The serial service and characteristic and the
 * notification descriptor are the bracelet SDK's (the same ring); SERIEL_CHAR0 is the ring's FFF0
 * service and SERIEL_CHAR3 its FFF3 characteristic, which takes the avoid-loss RSSI readings.
 */
public class SampleGattAttributes {
    public static final String SERIEL_SERVICE = BLEGattAttributes.SERIEL_SERVICE;
    public static final String SERIEL_CHAR = BLEGattAttributes.SERIEL_CHAR;
    public static final String SERIEL_CHAR0 = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String SERIEL_CHAR3 = "0000fff3-0000-1000-8000-00805f9b34fb";
    public static final String CLIENT_CHARACTERISTIC_CONFIG = BLEGattAttributes.CLIENT_CHARACTERISTIC_CONFIG;
}
