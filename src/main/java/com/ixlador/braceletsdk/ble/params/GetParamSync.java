/*
 * Sync request: parse sets res_sync true only when reply byte 0 equals 1, and false for any other
 * value.
 */
package com.ixlador.braceletsdk.ble.params;

public class GetParamSync extends GetParam {
   public boolean res_sync;
    public GetParamSync() {
        type = GET_SYNC;
        res_sync = false;
    }

    public boolean parse(byte[] bytes)
    {
        if (bytes == null)
            return false;
        res_sync = (bytes[0] == 1);
        return true;
    }
}
