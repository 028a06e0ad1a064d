/*
 * Builds the 0x15 command holding the target step count and calorie goal. Each value is split into
 * two bytes by MathUtils.getLow and getHigh.
 */
package com.fentalix.ring.logic.command;

import com.fentalix.ring.db.model.ExpectData;
import com.fentalix.ring.utils.MathUtils;
import com.fentalix.ring.utils.StringUtils;

public class CommandSetExpectData extends Command {

	public static final byte TAG = 0x15;
	
	private ExpectData mData;
	
	public CommandSetExpectData(ExpectData data) {
		mData=data;
	}
	
	
	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;
		int step=mData.getExpectStep();
		byte stephight=MathUtils.getHigh(step).byteValue();
		byte steplow=MathUtils.getLow(step).byteValue();
		// The low part goes before the high part: steps go in bytes 1 and 2, calories in bytes 3
		// and 4. mData must not be null.
		sendBytes[1] = steplow;
		sendBytes[2] = stephight;
		
		int calo=mData.getExpectCaloric();
		byte calohight=MathUtils.getHigh(calo).byteValue();
		byte calolow=MathUtils.getLow(calo).byteValue();
		sendBytes[3] = calolow;
		sendBytes[4] =calohight;
		String str=StringUtils.printBytes(sendBytes);
		logger.info("CommandSetExpectData content is {}",str);
		
		return sendBytes;
	}

}
