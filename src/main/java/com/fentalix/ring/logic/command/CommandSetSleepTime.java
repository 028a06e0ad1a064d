/*
 * Builds the 0x16 command from three ints given to the constructor: the open flag, hour and minute
 * go into bytes 1 to 3 through MathUtils.integerToByte.
 */
package com.fentalix.ring.logic.command;

import com.fentalix.ring.utils.MathUtils;

public class CommandSetSleepTime extends Command {
	public static final int TAG = 0x16;

	int thisOpen, thisHour, thisMin;

	public CommandSetSleepTime(int thisOpen, int thisHour, int thisMin) {
		this.thisOpen = thisOpen;
		this.thisHour = thisHour;
		this.thisMin = thisMin;
	}

	@Override
	public byte[] execute() {
		// Compiles without a cast only because the int TAG is a constant in byte range.
		sendBytes[0] = TAG;
		sendBytes[1] = MathUtils.integerToByte(thisOpen);
		sendBytes[2] = MathUtils.integerToByte(thisHour);
		sendBytes[3] = MathUtils.integerToByte(thisMin);
		return sendBytes;
	}

}
