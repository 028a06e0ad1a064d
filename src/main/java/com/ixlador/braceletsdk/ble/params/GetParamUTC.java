package com.ixlador.braceletsdk.ble.params;

public class GetParamUTC extends GetParam {
    public long res_utc;

    public GetParamUTC() {
        type = GET_UTC;
    }

    /**
     * Bytes 0-3: the ring's clock in seconds, little-endian, counted from the same base as
     * GetParamData's time stamps.
     */
    public boolean parse(byte[] bytes)
    {
        if (bytes == null)
            return false;

        res_utc = 946656000;
        for (int i = 0; i < 4; i++)
        {
            res_utc += (long)(bytes[i] & 0x00FF) << (i * 8);
        }
        return true;
    }
}
