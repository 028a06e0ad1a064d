/*
 * History record request: getBytes sends the record index in byte 1, and parse decodes a reply of
 * little-endian fields into time, step count, calorie, sleep, temperature, ultraviolet and battery
 * values.
 */
package com.ixlador.braceletsdk.ble.params;

public class GetParamData extends GetParam {
    public static final int PARAM_INDEX_MAX = 215;

    public int     param_index;

    public long    res_utc;
    public int     res_stepcount;
    public int     res_calorie;
    public int     res_sleep;
    public float   res_temperature;
    public int     res_temperature_raw;
    public int     res_ultraviolet;
    public int     res_battery;

    public GetParamData() {
        type = GET_DATA;
        param_index = 0;
    }

    public byte[] getBytes() {
        byte[] bytes = super.getBytes();
        // Only the low 8 bits of param_index are sent, so 256 would go out as 0.
        bytes[1] = (byte)param_index;
        return bytes;
    }

    public boolean parse(byte[] bytes)
    {
        if (bytes == null)
            return false;

        // Starts from 946656000 and adds the 4-byte little-endian count, so bytes 01 00 00 00 give
        // 946656001.
        res_utc = 946656000;
        for (int i = 0; i < 4; i++)
        {
            res_utc += (bytes[i] & 0x00FF) << (i * 8);
        }

        res_stepcount = (bytes[4] & 0x00FF) + ((bytes[5] & 0x00FF) << 8);

        res_calorie = (bytes[6] & 0x00FF) + ((bytes[7] & 0x00FF) << 8);

        res_sleep = bytes[8] & 0xFF;
        
        res_temperature_raw = (bytes[9] & 0x00FF) + ((bytes[10] & 0x00FF) << 8);

        // The raw value is in tenths: 365 gives 36.5.
        res_temperature = (float)res_temperature_raw / (float)10;

        // Bytes 11 and 13 are read signed, so 0xFF gives -1; byte 12 is not read.
        res_ultraviolet = (int)bytes[11];

        res_battery = bytes[13];

        return true;
    }




}
