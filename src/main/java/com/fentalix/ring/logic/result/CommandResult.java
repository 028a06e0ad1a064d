/*
 * Base type for parsed device replies: each subclass decodes its bytes in parseBytes and reports
 * the tag that CommandResultHandler switches on.
 */
package com.fentalix.ring.logic.result;

import java.io.Serializable;

public abstract class CommandResult implements Serializable
{
    
    public abstract void parseBytes(byte[] bytes);
    
    public abstract int getTag();
    
    /**
     * Returns true only if every one of the first 19 bytes is 0x01, stopping at the first other
     * byte; callers must pass at least 19 bytes.
     */
    protected boolean checkSimpleResult(byte[] bytes)
    {
        final int HEADER_BYTE_COUNT = 19;
        boolean allEquals = true;
        for (int i = 0; i < HEADER_BYTE_COUNT; i++)
        {
            byte code = 0x01;
            if (bytes[i] == code)
            {
                allEquals = true;
            } else
            {
                allEquals = false;
                break;
            }
        }
        return allEquals;
    }
}
