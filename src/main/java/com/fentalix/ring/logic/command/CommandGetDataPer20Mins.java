/*
 * Builds the 0x22 command: the tag goes in byte 0, and the constructor's index, converted by
 * MathUtils.integerToByte, goes in byte 1. All other bytes stay zero.
 */
package com.fentalix.ring.logic.command;

import com.fentalix.ring.utils.MathUtils;

public class CommandGetDataPer20Mins extends Command {

	public static final byte TAG = 0x22;

	private int mIndex;

	public CommandGetDataPer20Mins(int index) {
		this.mIndex = index;
	}

	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;
		sendBytes[1] = MathUtils.integerToByte(mIndex);
		return sendBytes;
	}

}
