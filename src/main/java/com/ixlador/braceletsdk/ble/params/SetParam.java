/*
 * Base for write commands: subclasses set type in their constructors and override getBytes. Each
 * override calls this one first, so byte 0 holds the type before the subclass fills its payload
 * from byte 1 on, and getTag returns the same type.
 */
package com.ixlador.braceletsdk.ble.params;

import com.ixlador.braceletsdk.ble.core.BLEParam;

public class SetParam extends BLEParam {
    public static final int SET_UTC = 17;
    public static final int SET_PROFILE = 18;
    public static final int SET_ALARM = 19;
    public static final int SET_SETTING = 20;
    public static final int SET_SPORTGOAL = 21;
    public static final int SET_MODE = 22;
    public static final int SET_VIBRATION = 23;


    protected int type;

    public byte[] getBytes()
    {
        byte[] bytes = super.getBytes();
        bytes[0] = (byte)type;
        return bytes;
    }

    public int getTag() { return type;}


}
