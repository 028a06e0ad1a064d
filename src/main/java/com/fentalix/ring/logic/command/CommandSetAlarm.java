/*
 * Builds the 0x13 command carrying two alarms, the first in bytes 1 to 4 and the second in bytes 5
 * to 8.
 */
package com.fentalix.ring.logic.command;

import com.fentalix.ring.db.model.SmartAlarm;
import com.fentalix.ring.utils.MathUtils;

public class CommandSetAlarm extends Command {

	public static final byte TAG = 0x13;

	private SmartAlarm alarm1;
	private SmartAlarm alarm2;

	public CommandSetAlarm(SmartAlarm a1, SmartAlarm a2) {
		this.alarm1 = a1;
		this.alarm2 = a2;
	}

	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;
		setAlarm(alarm1, 1);
		setAlarm(alarm2, 5);
		return sendBytes;
	}

	/**
	 * Writes the open flag, day mask, hour and minute from index onward. A null alarm writes 0
	 * only at index and leaves its other three bytes as they were.
	 */
	private void setAlarm(SmartAlarm alarm, int index) {
		if (null == alarm) {
			this.sendBytes[index] = 0;
			return;
		}

		sendBytes[index++] = MathUtils.integerToByte(alarm.getIsOpen());
		sendBytes[index++] = MathUtils.getByteFromDays(alarm.getDays());
		sendBytes[index++] = MathUtils.integerToByte(alarm.getHour());
		sendBytes[index++] = MathUtils.integerToByte(alarm.getMin());
	}

}
