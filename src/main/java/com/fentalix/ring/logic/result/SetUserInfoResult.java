/*
 * Holds the reply for tag 0x12: parseBytes keeps the inherited checkSimpleResult verdict, and isOk
 * returns it, false before parsing.
 */
package com.fentalix.ring.logic.result;

public class SetUserInfoResult extends CommandResult
{

    private boolean isOk = false;

    @Override
    public void parseBytes(byte[] bytes)
    {
        isOk = checkSimpleResult(bytes);
    }

    @Override
    public int getTag()
    {
        return 0x12;
    }

    public boolean isOk()
    {
        return isOk;
    }
}
