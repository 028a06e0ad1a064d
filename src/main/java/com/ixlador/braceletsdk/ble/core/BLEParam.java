package com.ixlador.braceletsdk.ble.core;

/**
 * One command for the ring's serial characteristic. getBytes gives the zeroed 20-byte frame that
 * the subclasses fill (command code in byte 0); parse reads the ring's reply into the subclass's
 * res_ fields. A command that expects no data back only takes the reply as its acknowledgement.
 */
public abstract class BLEParam {
    public byte[] getBytes() {
        return new byte[20];
    }

    public abstract int getTag();

    public boolean parse(byte[] bytes) {
        return bytes != null;
    }
}
