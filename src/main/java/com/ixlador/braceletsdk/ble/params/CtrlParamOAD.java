/*
 * OAD control command that only sets type 51, adding no payload beyond CtrlParam's tag byte.
 */
package com.ixlador.braceletsdk.ble.params;

public class CtrlParamOAD extends CtrlParam {

    public CtrlParamOAD () {
        type = CTRL_OAD;
    }

}
