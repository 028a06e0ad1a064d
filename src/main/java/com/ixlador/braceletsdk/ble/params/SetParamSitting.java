/*
 * Write command for the SET_SETTING tag, carrying an enable flag, a weekday bitmask, start and end
 * hours and a period in bytes 1 to 5.
 */
package com.ixlador.braceletsdk.ble.params;

public class SetParamSitting extends SetParam {
    public boolean    param_enable;
    public boolean[]  param_week;
    public int        param_hour_start;
    public int        param_hour_end;
    public int        param_period;

    public SetParamSitting() {
        type = SET_SETTING;
        param_enable = false;
        // param_week needs at least seven entries because getBytes reads indexes 0 to 6.
        param_week = new boolean[7];
        for (int i =0; i < 7; i++) param_week[i] = false;
        param_hour_start = 0;
        param_hour_end = 0;
        param_period = 60;
    }

    public byte[] getBytes()
    {
        byte[] bytes = super.getBytes();
        bytes[1] = (byte)(param_enable ? 1 : 0);
        bytes[2] = 0;
        bytes[3] = (byte)param_hour_start;
        bytes[4] = (byte)param_hour_end;
        // The period defaults to 60 and is sent as one byte, so values above 255 wrap.
        bytes[5] = (byte)param_period;
        for (int i = 0; i < 7; i++) {
            if (param_week[i])
            {
                // Day i sets bit i of byte 2, so all seven days give 127.
                bytes[2] |= ((byte)(1 << i));
            }
        }

        return bytes;
    }
}
