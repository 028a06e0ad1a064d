/*
 * An event wrapping one OpenAvoidLoseResult. It has no setter, so the result is fixed at
 * construction.
 */
package com.fentalix.ring.logic.event;

import com.fentalix.ring.logic.result.OpenAvoidLoseResult;

public class GetAvoidLoseResult {
    private OpenAvoidLoseResult result;

    public GetAvoidLoseResult(OpenAvoidLoseResult result) {
        this.result = result;
    }

    public OpenAvoidLoseResult getResult() {
        return result;
    }
}
