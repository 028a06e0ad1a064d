/*
 * Clear-history control command that only sets type 49, adding no payload beyond CtrlParam's tag
 * byte.
 */
package com.ixlador.braceletsdk.ble.params;

public class CtrlParamClearHistory extends CtrlParam {

    public CtrlParamClearHistory() {
        type = CTRL_CLEAR_HISTORY;
    }
}
