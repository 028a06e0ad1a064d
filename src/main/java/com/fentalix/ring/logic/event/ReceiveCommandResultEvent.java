/*
 * An event wrapping a CommandResult given at construction, which setResult can later replace.
 */
package com.fentalix.ring.logic.event;

import com.fentalix.ring.logic.result.CommandResult;

public class ReceiveCommandResultEvent {

    public ReceiveCommandResultEvent(CommandResult reslut) {
        this.result = reslut;

    }

    private CommandResult result;

    public CommandResult getResult() {
        return result;
    }


    public void setResult(CommandResult result) {
        this.result = result;
    }

}
