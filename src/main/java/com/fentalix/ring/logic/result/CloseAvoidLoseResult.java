/*
 * Parses the tag 66 reply into isOk, which is set only when the first 19 bytes are all 0x01 per
 * checkSimpleResult.
 */
package com.fentalix.ring.logic.result;

/**
 * 防丢关闭结果
 * 
 */
public class CloseAvoidLoseResult extends CommandResult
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
        return 66;
    }
    
    public boolean isOk()
    {
        return isOk;
    }
}
