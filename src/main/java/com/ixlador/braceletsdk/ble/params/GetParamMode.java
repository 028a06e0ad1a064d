/*
 * Mode request: parse copies signed reply byte 0 into res_mode, which holds MODE_SLEEP until a
 * non-null reply is parsed.
 */
package com.ixlador.braceletsdk.ble.params;

public class GetParamMode extends GetParam {
    public static final int MODE_SPORT = 0;
    public static final int MODE_SLEEP = 1;

    public int res_mode;

    public GetParamMode() {
        type = GET_MODE;
        res_mode = MODE_SLEEP;
    }

    public boolean parse(byte[] bytes)
    {
        if (bytes == null)
            return false;

        res_mode = (int)bytes[0];
        return true;

    }


}
