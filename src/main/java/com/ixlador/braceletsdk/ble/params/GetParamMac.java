/*
 * MAC request whose parse writes bytes 7 down to 0 as a 16-character lowercase hex string in
 * reverse order, and stores byte 8 in res_dev.
 */
package com.ixlador.braceletsdk.ble.params;

public class GetParamMac extends GetParam {
    public String   res_mac;
    public int      res_dev;

    public GetParamMac() {
        type = GET_MAC;
        res_mac = null;
    }

    public boolean parse(byte[] bytes)
    {
        if (bytes == null)
            return false;

        StringBuilder sb = new StringBuilder();
        for (int i = 7; i >=0; i--)
        {
            // Zero padded, so 0x0A appends "0a", not "a".
            sb.append(String.format("%02x",bytes[i]));
        }
        res_mac = sb.toString();

        // Read signed, so values above 127 become negative.
        res_dev = bytes[8];

        return true;
    }

}
