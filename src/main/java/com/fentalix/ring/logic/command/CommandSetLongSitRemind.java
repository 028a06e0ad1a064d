/*
 * Builds the 0x14 command: the on/off flag goes in byte 1, a weekday bit mask in byte 2, then the
 * start hour, end hour and duration in bytes 3 to 5.
 */
package com.fentalix.ring.logic.command;

import com.fentalix.ring.db.model.LongSetRemind;
import com.fentalix.ring.utils.MathUtils;
import com.fentalix.ring.utils.StringUtils;

public class CommandSetLongSitRemind extends Command {

	public static final byte TAG = 0x14;

	private LongSetRemind mRemind;

	public CommandSetLongSitRemind(LongSetRemind remind) {
		this.mRemind = remind;
	}

	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;
		sendBytes[1] = (byte) (mRemind.isOpen() ? 0x01 : 0x00);
		sendBytes[2] = getByteFromDays(mRemind.getDays());
		sendBytes[3] = MathUtils.integerToByte(mRemind.getStartHour());
		sendBytes[4] = MathUtils.integerToByte(mRemind.getEndHour());
		sendBytes[5] = MathUtils.integerToByte(mRemind.getDuration());
		String str=StringUtils.printBytes(sendBytes);
		logger.info("CommandSetLongSitRemind content is {}",str);
		return sendBytes;
	}
	/**
	 * Sets bit i for each true entry at position i, so {true, false, true} gives 1 + 4 = 5. The
	 * compound += narrows the double sum to a byte, so an eighth true entry sets the sign bit.
	 */
	private byte getByteFromDays(boolean[] days) {
		byte res = 0x00;
		int index = 0;
		for (boolean e: days) {
			if (e) {
				res += Math.pow(2, index);
			}
			index++;
		}
		return res;
	}
}
