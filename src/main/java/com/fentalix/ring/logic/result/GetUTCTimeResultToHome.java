/*
 * Parses the same way as GetUTCTimeResult and reports the same tag 37: bytes 0–3 are little-endian
 * seconds added to the base time in seconds.
 */
package com.fentalix.ring.logic.result;

import com.fentalix.ring.utils.MathUtils;

public class GetUTCTimeResultToHome extends CommandResult {
	private int time;

	@Override
	public void parseBytes(byte[] bytes) {
		time = (bytes[0] & 0x00FF);
		time |= (bytes[1] & 0x00FF) << 8;
		time |= (bytes[2] & 0x00FF) << 16;
		time |= (bytes[3] & 0x00FF) << 24;
		
		long baseTime = MathUtils.getBaseTimeInMills()/1000;
		
		time = (int) (baseTime + time);

	}

	@Override
	public int getTag() {
		return 37;
	}

	public int getTime() {
		return time;
	}
}
