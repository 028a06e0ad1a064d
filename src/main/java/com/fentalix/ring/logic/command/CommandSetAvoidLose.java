/*
 * Builds the 0x41 command, a 20-byte packet whose only non-zero byte is the tag.
 */
package com.fentalix.ring.logic.command;

public class CommandSetAvoidLose extends Command {
	public static final byte TAG = 0x41;

	public CommandSetAvoidLose() {

	}

	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;
		return sendBytes;
	}

}
