package com.ixlador.braceletsdk.ble.core;

/**
 * GATT UUIDs of the ring. Commands and replies go through the one serial characteristic of the
 * serial service (write, notify); a ring in OAD mode exposes the OAD service instead, with its
 * image-identify and image-block characteristics in that order.
 */
public class BLEGattAttributes {
    public static final String SERIEL_SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String SERIEL_CHAR = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String OAD_SERVICE = "f000ffc0-0451-4000-b000-000000000000";
    /** Standard Client Characteristic Configuration descriptor (notifications on/off). */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
