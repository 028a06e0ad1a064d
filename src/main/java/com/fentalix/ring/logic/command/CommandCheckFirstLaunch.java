/*
 * Builds the 0x21 command, a 20-byte packet holding just the tag. It logs the bytes as rendered by
 * StringUtils.printBytes and then returns them.
 */
package com.fentalix.ring.logic.command;

import com.fentalix.ring.utils.StringUtils;

public class CommandCheckFirstLaunch extends Command {
	public static final byte TAG = 0x21;
	
	public CommandCheckFirstLaunch() {

	}
	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;
		String str=StringUtils.printBytes(sendBytes);
		logger.info("CommandCheckFirstLaunch content is{}",str);
		return sendBytes;
	}

}
