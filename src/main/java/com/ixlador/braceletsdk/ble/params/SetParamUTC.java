/*
 * Builds the SET_UTC command that sets the ring's clock to param_time, which is the moment of
 * construction unless replaced before getBytes runs.
 */
package com.ixlador.braceletsdk.ble.params;

import java.util.Calendar;
import java.util.Date;

public class SetParamUTC extends SetParam {
    public Date param_time;

    public SetParamUTC() {
        type = SET_UTC;
        param_time = new Date();
    }

    /**
     * Local time in bytes 1-7: year since 2000, month (1-12), day, hour, minute, second and
     * weekday (Monday 1 to Sunday 7).
     */
    public byte[] getBytes()
    {
        byte[] bytes = super.getBytes();
        Calendar ca = Calendar.getInstance();
        ca.setTime(param_time);
        bytes[1] = (byte)(ca.get(Calendar.YEAR) - 2000);
        // Calendar months start at 0, so January is sent as 1.
        bytes[2] = (byte)(ca.get(Calendar.MONTH) + 1);
        bytes[3] = (byte)ca.get(Calendar.DATE);
        bytes[4] = (byte)ca.get(Calendar.HOUR_OF_DAY);
        bytes[5] = (byte)ca.get(Calendar.MINUTE);
        bytes[6] = (byte)ca.get(Calendar.SECOND);
        int week = ca.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7: Monday 2 becomes 1, Saturday 7 becomes 6, and
        // Sunday becomes 7.
        bytes[7] = (byte)(week == Calendar.SUNDAY ? 7 : week - 1);
        return bytes;
    }
}
