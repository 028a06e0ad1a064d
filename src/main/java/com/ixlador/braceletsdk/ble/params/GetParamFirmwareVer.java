/*
 * Firmware version request whose parse hex-formats up to ten reply bytes into res_ver, starting at
 * the first byte below 10, then shortens the string when characters 8 and 9 are both zero.
 */
package com.ixlador.braceletsdk.ble.params;

public class GetParamFirmwareVer extends GetParam {
    public String res_ver;

    public GetParamFirmwareVer() {
        type = GET_FIRMWARE_VER;
        res_ver = null;
    }

    public boolean parse(byte[] bytes)
    {
        if (bytes == null)
            return false;

        StringBuilder sb = new StringBuilder();

        int offset = 0;

        // Signed compare, so bytes 0x80 and above also count as below 10; if none of bytes 0 to 9
        // match, offset stays 0.
        for (int i = 0; i < 10; i++)
        {
            if (bytes[i] < 10) {
                offset = i; break;
            }
        }

        // Capped at 19, so offset 9 uses bytes 9 to 18 only.
        int end = offset + 10;

        if (end >= 20)
            end = 19;


        for (int i = offset; i < end; i++)
        {
            // %x adds no zero padding, so 0x05 adds "5" and each byte adds one or two characters.
            sb.append(String.format("%x",bytes[i]));
        }

        res_ver = sb.toString();

        if (res_ver.charAt(9) == '0' && res_ver.charAt(8) == '0')
        {
            res_ver = res_ver.substring(0, 7);
        }


        return true;
    }
}
