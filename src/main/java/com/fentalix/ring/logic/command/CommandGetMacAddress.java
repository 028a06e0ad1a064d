/*
 * Builds the 0x23 command, a 20-byte packet whose only non-zero byte is the tag.
 */
package com.fentalix.ring.logic.command;

public class CommandGetMacAddress extends Command {

	public static final byte TAG = 0x23;

	public CommandGetMacAddress() {

	}

	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;
		return sendBytes;
	}

}
