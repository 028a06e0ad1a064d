/*
 * An event wrapping one GetRealTimeDataResult. It has no setter, so the result is fixed at
 * construction.
 */
package com.fentalix.ring.logic.event;

import com.fentalix.ring.logic.result.GetRealTimeDataResult;

public class GetRealDataEvent {
    private GetRealTimeDataResult result;

    public GetRealDataEvent(GetRealTimeDataResult result) {
        this.result = result;
    }

    public GetRealTimeDataResult getResult() {
        return result;
    }
}
