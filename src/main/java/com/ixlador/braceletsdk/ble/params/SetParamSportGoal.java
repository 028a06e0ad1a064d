/*
 * Sport-goal write command that sends the step and calorie goals as 16-bit little-endian values,
 * in bytes 1 to 2 and 3 to 4.
 */
package com.ixlador.braceletsdk.ble.params;

public class SetParamSportGoal extends SetParam {

    public long param_stepcount;
    public long param_calorie;

    public SetParamSportGoal() {
        type = SET_SPORTGOAL;
        param_stepcount = 0;
        param_calorie = 0;
    }

    public byte[] getBytes()
    {
        byte[] bytes = super.getBytes();
        bytes[1] = (byte) (param_stepcount & 0xff);
        // Bits above 16 are dropped: a goal of 70000 steps is sent as 4464, bytes 0x70 and 0x11.
        bytes[2] = (byte) ((param_stepcount & 0xff00) >> 8);
        bytes[3] = (byte) (param_calorie & 0xff);
        bytes[4] = (byte) ((param_calorie & 0xff00) >> 8);


        return bytes;
    }
}
