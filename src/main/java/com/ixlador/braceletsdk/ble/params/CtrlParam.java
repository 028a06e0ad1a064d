/*
 * Base for control commands: subclasses set type in their constructors, and getBytes writes that
 * type into byte 0 of the buffer from BLEParam.getBytes, which getTag also returns.
 */
package com.ixlador.braceletsdk.ble.params;

import com.ixlador.braceletsdk.ble.core.BLEParam;

public class CtrlParam extends BLEParam {
    public static final int CTRL_CLEAR_HISTORY = 49;
    public static final int CTRL_BIND_NOTIFY = 50;
    public static final int CTRL_ANTILOST = 170;
    public static final int CTRL_OAD = 51;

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
