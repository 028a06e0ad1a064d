/*
 * Parses the tag 33 reply as a first-launch flag, which is true only when the first byte is
 * exactly 0x01.
 */
package com.fentalix.ring.logic.result;

public class CheckFirstLaunchResult extends CommandResult
{
    private boolean isFirstLaunch;
    
    @Override
    public void parseBytes(byte[] bytes)
    {
        isFirstLaunch = (bytes[0] == 0x01);
    }
    
    public boolean isFirstLaunch()
    {
        return isFirstLaunch;
    }
    
    @Override
    public int getTag()
    {
        return 33;
    }
}
