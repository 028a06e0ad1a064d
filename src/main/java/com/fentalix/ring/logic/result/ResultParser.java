/*
 * Turns a raw device reply into a typed result. parseResult reads the tag in byte 19, creates the
 * CommandResult subclass for that tag and hands it the whole array through parseBytes. A single
 * shared parser comes from getInstance, and a public static counter records how many 0x22 replies
 * were seen. A tag with no matching case yields null, so callers must check the return value.
 */
package com.fentalix.ring.logic.result;

import android.util.Log;

/**
 * 结果解析类，通过 getInstance 获取共享实例
 */
public class ResultParser
{
    /**
     * Static and public, so every caller shares it; this class only ever increments it and never
     * resets it.
     */
    public static int twentyMinCount = 0;

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ResultParser sParser = new ResultParser();

    public static ResultParser getInstance()
    {
        return sParser;
    }

    /**
     * The array needs at least 20 bytes, because index 19 is read without a length check; a
     * shorter array throws ArrayIndexOutOfBoundsException. An unlisted tag such as 0x17 skips
     * parseBytes and returns null.
     */
    public CommandResult parseResult(byte[] bytes)
    {
        // 最后一位为，tag标签
        byte lastTag = bytes[19];
        Log.e("CommandResult", "CommandResult--lastTag==" + lastTag);
        CommandResult result = null;
        // 判断tag，并且创建对应的对象
        switch (lastTag)
        {
            case 0x26:
                result = new GetDeviceVersionResult();
                break;
            case 0x32:
                result = new BindOrUnbindDeviceResult();
                break;
            case 0x21:
                result = new CheckFirstLaunchResult();
                break;
            case 0x22:
                result = new GetDataPer20MinResult();
                // Counted before parseBytes runs, so the count still rises if parsing this reply
                // throws.
                twentyMinCount++;
                break;
            case 0x12:
                result = new SetUserInfoResult();
                break;
            case 0x24:
                result = new GetRealTimeDataResult();
                break;
            case 0x13:
                result = new SetAlarmResult();
                break;
            case 0x15:
                result = new SetExpectDataResult();
                break;
            case 0x11:
                result = new SetUTCTimeResult();
                break;
            case 0x25:
                result = new GetUTCTimeResult();
                break;
            case 0x23:
                result = new GetMacAddressResult();
                break;
            case 0x16:
                result = new SetSleepTimeResult();
                break;
            case 0x33:
                result = new AirUpdateDeviceResult();
                break;
            case 0x14:
                result = new SetLongSitRemindResult();
                break;
            case 0x41:
                result = new OpenAvoidLoseResult();
                break;
            case 0x42:
                result = new CloseAvoidLoseResult();
                break;

            case 0x31:
                result = new ClearHistoryDataResult();
                break;
            case 0x43:
                result = new SetSportOrSleepResult();
                break;
            case 0x44:
                result = new SetSportFlickerResult();
                break;
        }

        // 根据result是否为null，调用不同的方法，并且返回提供外界使用
        if (result != null)
        {
            // The subclass gets the full array rather than a payload slice, so its offsets count
            // from byte 0.
            result.parseBytes(bytes);
        }
        else
        {
            result = null;
        }

        return result;
    }
}
