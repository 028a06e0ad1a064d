/*
 * Decodes the tag 38 reply into two strings of unsigned decimal byte values: bytes 0–7 form the
 * time string and bytes 8–9 form the version string.
 */
package com.fentalix.ring.logic.result;

public class GetDeviceVersionResult extends CommandResult
{

	private String time;
	private String version;

	@Override
	public void parseBytes(byte[] bytes)
	{

		int b1 = (bytes[0] & 0x00FF);
		int b2 = (bytes[1] & 0x00FF);
		int b3 = (bytes[2] & 0x00FF);
		int b4 = (bytes[3] & 0x00FF);
		int b5 = (bytes[4] & 0x00FF);
		int b6 = (bytes[5] & 0x00FF);
		int b7 = (bytes[6] & 0x00FF);
		int b8 = (bytes[7] & 0x00FF);
		int b9 = (bytes[8] & 0x00FF);
		int b10 = (bytes[9] & 0x00FF);

		// Values are joined with no separator, so bytes 1 and 12 give "112", the same as 11 and 2.
		this.time = b1 + "" + b2 + "" + b3 + "" + b4 + "" + b5 + "" + b6 + ""
				+ b7 + "" + b8;

		this.version = b9 + "" + b10;

	}

	@Override
	public int getTag()
	{
		return 38;
	}

	public String getTime()
	{
		return time;
	}

	public String getVersion()
	{
		return version;
	}

}
