package com.ixlador.braceletsdk.ble.utils;

/**
 * Settings of the bracelet SDK.
 */
public class Config {
    /** Shared by the BLE services for their debug output. */
    public static DebugHelper debugHelper = new DebugHelper();
    /** Tasks queued while no link is up make the service connect to its default device. */
    public static boolean BLE_AUTO_CONNECT = true;
    /** The link is released 30 s after the task queue runs empty. */
    public static boolean BLE_IDLE_AUTO_DISCONNECT = true;
}
