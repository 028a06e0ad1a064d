/*
 * Anti-lost control command: getBytes puts 2 when enabled or 3 when disabled in byte 1, and the
 * byte sum of bytes 0 and 1 in byte 19.
 */
package com.ixlador.braceletsdk.ble.params;

public class CtrlParamAntiLost extends CtrlParam {
    public boolean enable = false;

    public CtrlParamAntiLost() {
        type = CTRL_ANTILOST;
    }

    public byte[] getBytes() {
        byte[] bytes = super.getBytes();
        bytes[1] = (byte)(enable ? 2 : 3);
        // Wraps as a byte, so with type 170 and enable true this gives 170 + 2 = 172 as an
        // unsigned byte.
        bytes[19] = (byte)(bytes[0] + bytes[1]);
        return bytes;
    }
}
