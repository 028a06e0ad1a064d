/*
 * Builds the 0x26 command, a 20-byte packet carrying only the tag.
 */
package com.fentalix.ring.logic.command;

public class CommandGetDeviceVersion extends Command {
	public static final byte TAG = 0x26;

	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;
		return sendBytes;
	}
}
