/*
 * Builds the 0x32 command, a 20-byte packet whose only non-zero byte is the tag.
 */
package com.fentalix.ring.logic.command;

public class CommandBindOrUnbindDevice extends Command{

	public static final byte TAG = 0x32;
	
	public CommandBindOrUnbindDevice() {

	}
	
	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;
		return sendBytes;
	}

}
