/*
 * Builds the 0x24 command, a 20-byte packet carrying only the tag.
 */
package com.fentalix.ring.logic.command;

public class CommandGetRealTimeData extends Command {

	public static final byte TAG = 0x24;

	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;
		return sendBytes;
	}

}
