/*
 * Builds the 0x33 command, a 20-byte packet with the tag set and every other byte zero.
 */
package com.fentalix.ring.logic.command;

/**
 * OAD升级(51)
 * 
 */
public class CommandAirUpdateDevice extends Command {
	public static final byte TAG = 0x33;

	public CommandAirUpdateDevice() {

	}

	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;
		return sendBytes;
	}

}
