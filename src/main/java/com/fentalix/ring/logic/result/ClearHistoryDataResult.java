/*
 * Parses the device's tag 49 reply into isOk, which is true only when checkSimpleResult accepts
 * the bytes.
 */
package com.fentalix.ring.logic.result;

public class ClearHistoryDataResult extends CommandResult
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
        return 49;
    }
    
    public boolean isOk()
    {
        return isOk;
    }
}
