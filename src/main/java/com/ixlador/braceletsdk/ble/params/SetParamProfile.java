/*
 * Profile write command that sends height, weight, step length, gender and age as one byte each in
 * bytes 1 to 5, with GENDER_MALE as the default gender.
 */
package com.ixlador.braceletsdk.ble.params;

public class SetParamProfile extends SetParam {
    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;

    public int param_height;
    public int param_weight;
    public int param_steplen;
    public int param_gender;
    public int param_age;
    public SetParamProfile() {
        type = SET_PROFILE;
        param_height = 0;
        param_weight = 0;
        param_steplen = 0;
        param_gender = 0;
        param_age = 0;
    }

    public byte[] getBytes()
    {
        byte[] bytes = super.getBytes();
        // Each cast keeps only the low 8 bits, so a height of 300 is sent as 44.
        bytes[1] =  (byte)param_height;
        bytes[2] =  (byte)param_weight;
        bytes[3] =  (byte)param_steplen;
        bytes[4] =  (byte)param_gender;
        bytes[5] =  (byte)param_age;
        return bytes;
    }
}
