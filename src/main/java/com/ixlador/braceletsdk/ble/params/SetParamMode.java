/*
 * Mode write command: getBytes puts param_mode, which defaults to MODE_SLEEP (1), into byte 1
 * after the type byte.
 */
package com.ixlador.braceletsdk.ble.params;

public class SetParamMode extends SetParam {
    public static final int MODE_SPORT = 0;
    public static final int MODE_SLEEP = 1;

    public int param_mode;

    public SetParamMode() {
        type = SET_MODE;
        param_mode = MODE_SLEEP;
    }

    public byte[] getBytes()
    {
        byte[] bytes = super.getBytes();
        bytes[1] =  (byte)param_mode;
        return bytes;
    }

}
