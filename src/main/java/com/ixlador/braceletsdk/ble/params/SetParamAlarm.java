/*
 * Command carrying two alarms, each sent as an enable byte, a weekday bitmask byte, an hour byte
 * and a minute byte: bytes 1 to 4 for the first alarm and bytes 5 to 8 for the second.
 */
package com.ixlador.braceletsdk.ble.params;

public class SetParamAlarm extends SetParam {
    public boolean   param_enable_alarm1;
    public boolean[] param_week_alarm1;
    public int       param_hour_alarm1;
    public int       param_minute_alarm1;
    public boolean   param_enable_alarm2;
    public boolean[] param_week_alarm2;
    public int       param_hour_alarm2;
    public int       param_minute_alarm2;

    public SetParamAlarm() {
        type = SET_ALARM;
        param_enable_alarm1 = false;
        // Both week arrays must keep at least seven entries, since getBytes indexes 0 to 6 of
        // each.
        param_week_alarm1 = new boolean[7];
        for (int i =0; i < 7; i++) param_week_alarm1[i] = false;
        param_hour_alarm1 = 0;
        param_minute_alarm1 = 0;

        param_enable_alarm2 = false;
        param_week_alarm2 = new boolean[7];
        for (int i =0; i < 7; i++) param_week_alarm2[i] = false;
        param_hour_alarm2 = 0;
        param_minute_alarm2 = 0;
    }

    public byte[] getBytes()
    {
        byte[] bytes = super.getBytes();
        bytes[1] =  (byte)(param_enable_alarm1 ? 1 : 0);
        // Masks start at zero, and the loop below ORs in one bit per selected day after the fixed
        // fields are written.
        bytes[2] = 0;
        // Hours and minutes keep only their low 8 bits when cast.
        bytes[3] =  (byte)param_hour_alarm1;
        bytes[4] =  (byte)param_minute_alarm1;

        bytes[5] =  (byte)(param_enable_alarm2 ? 1 : 0);
        bytes[6] = 0;
        bytes[7] =  (byte)param_hour_alarm2;
        bytes[8] =  (byte)param_minute_alarm2;

        for (int i = 0; i < 7; i++) {
            if (param_week_alarm1[i])
            {
                // Index i sets bit i, so days 0 and 2 give 0b101, which is 5; bit 7 is never set.
                bytes[2] |= ((byte)(1 << i));
            }

            if (param_week_alarm2[i])
            {
                bytes[6] |= ((byte)(1 << i));
            }
        }
        return bytes;
    }

}
