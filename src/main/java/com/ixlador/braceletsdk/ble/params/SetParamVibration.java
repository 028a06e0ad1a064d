/*
 * Vibration write command: getBytes puts param_vibration, which defaults to VIRBRATION_ON (1),
 * into byte 1 after the type byte.
 */
package com.ixlador.braceletsdk.ble.params;

public class SetParamVibration extends SetParam {

    public static final int VIRBRATION_OFF = 0;
    public static final int VIRBRATION_ON = 1;

    public int param_vibration;

    public SetParamVibration() {
        type = SET_VIBRATION;
        param_vibration = VIRBRATION_ON;
    }

    public byte[] getBytes()
    {
        byte[] bytes = super.getBytes();
        bytes[1] =  (byte)param_vibration;
        return bytes;
    }
}
