/*
 * Builds the 0x12 command from a UserInfo. Bytes 1 to 5 hold the height, the weight, a step
 * distance derived from the height, the sex as a raw byte, and an age computed from the birth
 * date.
 */
package com.fentalix.ring.logic.command;

import android.util.Log;

import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.utils.MathUtils;

public class CommandSetUserInfo extends Command {
	public static final byte TAG = 0x12;

	private UserInfo mInfo;

	public CommandSetUserInfo(UserInfo info) {
		this.mInfo = info;
	}

	@Override
	public byte[] execute() {
		sendBytes[0] = TAG;

		int height = mInfo.getHeight();
		sendBytes[1] = MathUtils.integerToByte(height);
		int weight = mInfo.getWeight();
		sendBytes[2] = MathUtils.integerToByte(weight);
		// Derived from the height by MathUtils.getStepDistance rather than read from UserInfo.
		int distance = MathUtils.getStepDistance(mInfo.getHeight());
		sendBytes[3] = MathUtils.integerToByte(distance);
		byte sex = mInfo.getSex();
		sendBytes[4] = sex;
		int age = MathUtils.getAge(mInfo.getBirthDate());
		sendBytes[5] = MathUtils.integerToByte(age);

		Log.e("mubiao====","height=" + sendBytes[1] + "---weight=" + sendBytes[2]
				+ "---distance=" + sendBytes[3] + "---sex=" + sendBytes[4]
				+ "---age=" + sendBytes[5]);
		
		return sendBytes;
	}

}
