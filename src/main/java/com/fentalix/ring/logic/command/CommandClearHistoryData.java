/*
 * Builds the 0x31 command, a 20-byte packet whose only non-zero byte is the tag.
 */
package com.fentalix.ring.logic.command;

public class CommandClearHistoryData extends Command {

	public static final byte TAG = 0x31;
	
	public CommandClearHistoryData() {

	}
	
	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;
		return sendBytes;
	}

}
