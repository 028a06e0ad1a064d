/*
 * Decodes the tag 35 reply into a MacAddress. Bytes 7 down to 0 are turned to hex text in reverse
 * order, and byte 8 gives a separate signed value.
 */
package com.fentalix.ring.logic.result;

import com.fentalix.ring.db.model.MacAddress;
import com.fentalix.ring.utils.MathUtils;

public class GetMacAddressResult extends CommandResult {
	private MacAddress macAddress;

	@Override
	public void parseBytes(byte[] bytes) {
		// The byte is kept signed, so 0xFF becomes -1 here.
		int reversion = (byte) bytes[8];

		StringBuilder sb = new StringBuilder(16);

		// Bytes are passed as signed values, starting from the highest index.
		sb.append(MathUtils.integerToHexStr((bytes[7])));
		sb.append(MathUtils.integerToHexStr((bytes[6])));
		sb.append(MathUtils.integerToHexStr((bytes[5])));
		sb.append(MathUtils.integerToHexStr((bytes[4])));

		sb.append(MathUtils.integerToHexStr((bytes[3])));
		sb.append(MathUtils.integerToHexStr((bytes[2])));
		sb.append(MathUtils.integerToHexStr((bytes[1])));
		sb.append(MathUtils.integerToHexStr((bytes[0])));

		String mac = sb.toString();

		this.macAddress = new MacAddress(mac, reversion);
	}

	@Override
	public int getTag() {
		return 35;
	}

	public MacAddress getMacAddress() {
		return macAddress;
	}
}
