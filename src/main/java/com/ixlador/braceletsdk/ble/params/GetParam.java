/*
 * Base for read requests: subclasses set type, getBytes writes it into byte 0 of the BLEParam
 * buffer, and getTag returns it. The subclasses here decode the device's reply into their res_
 * fields through parse, which returns false only for a null array.
 */
package com.ixlador.braceletsdk.ble.params;

import com.ixlador.braceletsdk.ble.core.BLEParam;

public class GetParam extends BLEParam {
    public static final int GET_SYNC = 33;
    public static final int GET_DATA = 34;
    public static final int GET_MAC = 35;
    public static final int GET_RTDATA = 36;
    public static final int GET_UTC = 37;
    public static final int GET_FIRMWARE_VER = 38;
    public static final int GET_MODE = 39;
    public static final int GET_VIBRATION = 40;

    protected int type;


    public byte[] getBytes()
    {
        byte[] bytes = super.getBytes();
        bytes[0] = (byte)type;
        return bytes;
    }

    public int getTag() {
        return type;
    }
}
