/*
 * Carries one Command, fixed at construction since there is no setter.
 */
package com.fentalix.ring.logic.event;

import com.fentalix.ring.logic.command.Command;

/**
 * 发送指令
 */
public class SendCommandEvent {

    private Command command;

    public SendCommandEvent(Command cmd) {
        this.command = cmd;
    }

    public Command getCommand() {
        return command;
    }

}
