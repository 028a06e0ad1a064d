/*
 * Holds the reply for tag 0x14: parseBytes keeps the inherited checkSimpleResult verdict, and isOk
 * returns it, false before parsing.
 */
package com.fentalix.ring.logic.result;

public class SetLongSitRemindResult extends CommandResult
{

    private boolean isOk = false;

    @Override
    public void parseBytes(byte[] bytes)
    {
        isOk = checkSimpleResult(bytes);
    }

    public boolean isOk()
    {
        return isOk;
    }

    @Override
    public int getTag()
    {
        return 0x14;
    }

}
