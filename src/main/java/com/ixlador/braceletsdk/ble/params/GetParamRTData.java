/*
 * Real-time data request whose parse decodes little-endian reply fields, stamps the result with
 * the current clock time, and maps the ultraviolet byte to a level from 1 to 5.
 */
package com.ixlador.braceletsdk.ble.params;

import java.util.Date;

public class GetParamRTData extends GetParam {
    public long    res_utc;
    public int     res_stepcount;        // 2 bytes
    public int     res_distance;         // 2 bytes
    public int     res_calorie;          // 2 bytes
    public int     res_stepachieve;      // 2 bytes
    public int     res_battery;          // 1 byte
    public float   res_temperature;
    public int     res_ultraviolet;      // 1 bytes
    public int     res_ultraviolet_level; // 1-5


    public int     res_temperature_raw;  // 2 bytes
    public GetParamRTData() {
        type = GET_RTDATA;
    }

    public boolean parse(byte[] bytes)
    {
        if (bytes == null)
            return false;

        res_stepcount = (bytes[0] & 0x00FF) + ((bytes[1] & 0x00FF) << 8);

        res_distance = (bytes[2] & 0x00FF) + ((bytes[3] & 0x00FF) << 8);
        // Distance arrives divided by ten, so raw 150 becomes 1500.
        res_distance = res_distance * 10;

        res_calorie = (bytes[4] & 0x00FF) + ((bytes[5] & 0x00FF) << 8);

        res_stepachieve = (bytes[6] & 0x00FF) + ((bytes[7] & 0x00FF) << 8);

        // Battery and ultraviolet bytes are read signed, so 0x80 and above become negative, and a
        // negative ultraviolet value lands in level 1.
        res_battery = bytes[8];

        res_temperature_raw = (bytes[9] & 0x00FF) + ((bytes[10] & 0x00FF) << 8);
        res_temperature = res_temperature_raw / 10.0f;

        res_ultraviolet = bytes[11];

        Date now = new Date();
        // The reply carries no time, so res_utc is the system clock in seconds minus 946656000,
        // the same offset GetParamData adds when decoding.
        res_utc = (now.getTime() / 1000) - 946656000;

        // Thresholds are 3, 5, 7 and 10: a reading of 6 gives level 3, and 10 or more gives level
        // 5.
        if (res_ultraviolet < 3) res_ultraviolet_level = 1;
        else if (res_ultraviolet < 5) res_ultraviolet_level = 2;
        else if (res_ultraviolet < 7) res_ultraviolet_level = 3;
        else if (res_ultraviolet < 10) res_ultraviolet_level = 4;
        else res_ultraviolet_level = 5;

        return true;
    }

}
