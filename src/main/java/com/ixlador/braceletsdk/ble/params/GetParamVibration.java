/*
 * Vibration request: parse copies signed reply byte 0 into res_vibration, which holds
 * VIRBRATION_ON until a non-null reply is parsed.
 */
package com.ixlador.braceletsdk.ble.params;

public class GetParamVibration extends GetParam {
    public static final int VIRBRATION_OFF = 0;
    public static final int VIRBRATION_ON = 1;

    public int res_vibration;

    public GetParamVibration() {
        type = GET_VIBRATION;
        res_vibration = VIRBRATION_ON;
    }

    public boolean parse(byte[] bytes)
    {
        if (bytes == null)
            return false;

        res_vibration = (int)bytes[0];
        return true;
    }
}
