/*
 * Builds the 0x44 command: the type given to the constructor goes into byte 1 through
 * MathUtils.integerToByte, after the tag.
 */
package com.fentalix.ring.logic.command;

import com.fentalix.ring.utils.MathUtils;

public class CommandSportFlicker extends Command {
    public static final int TAG = 0x44;
	
	int thisType;

	public CommandSportFlicker(int thisType) {
		this.thisType = thisType;
	}
	
	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;
		sendBytes[1] = MathUtils.integerToByte(thisType);
		return sendBytes;
	}
}
