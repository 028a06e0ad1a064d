/*
 * Parses the tag 65 reply into isOk, which is set only when the first 19 bytes are all 0x01 per
 * checkSimpleResult.
 */
package com.fentalix.ring.logic.result;

/**
 * 防丢开启结果
 * 
 */
public class OpenAvoidLoseResult extends CommandResult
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
        return 65;
    }
    
    public boolean isOk()
    {
        return isOk;
    }
}
