/*
 * Parses the device's tag 51 reply into isOk, which is true only when checkSimpleResult accepts
 * the bytes.
 */
package com.fentalix.ring.logic.result;

public class AirUpdateDeviceResult extends CommandResult
{
    private boolean isOk;
    
    @Override
    public void parseBytes(byte[] bytes)
    {
        isOk = checkSimpleResult(bytes);
    }
    
    @Override
    public int getTag()
    {
        return 51;
    }
    
    public boolean isOk()
    {
        return isOk;
    }
}
