/*
 * Bind-notify control command that only sets type 50, adding no payload beyond CtrlParam's tag
 * byte.
 */
package com.ixlador.braceletsdk.ble.params;

public class CtrlParamNotify extends CtrlParam {

    public CtrlParamNotify () {
        type = CTRL_BIND_NOTIFY;
    }
}
