package com.fentalix.ring.logic.event;

/**
 * Outcome of the ring's time check: flag 1 means the ring's clock is right, any other value
 * means it has to be set.
 */
public class StateResultFromCommandResult {
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
