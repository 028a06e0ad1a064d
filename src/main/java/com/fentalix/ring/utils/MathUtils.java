/*
 * Static helpers for a device-facing app: they convert between ints, bytes, binary and hex
 * strings, split and join 16-bit values, map weekdays and day flags into compact numbers, compute
 * day boundaries, age and step length, format numbers, and scale sizes by screen density. Each
 * method works on its own arguments except transform, which caches the display density in the
 * shared field mRate on first use.
 */
package com.fentalix.ring.utils;

import com.ixnono.custom.MyApp;

import java.text.DecimalFormat;
import java.util.Calendar;

public class MathUtils {
    /**
     * Groups thousands and always shows one decimal, e.g. 1234.56f becomes "1,234.6"; separators
     * follow the default locale.
     */
    private static DecimalFormat Format = new DecimalFormat("###,###,###,##0.0");

    private static DecimalFormat FormatInteger = new DecimalFormat("###,###,###,##0");

    public static String integerToBinaryStr(int data) {
        return Integer.toBinaryString(data);
    }

    public static String integerToHexStr(int data) {
        return Integer.toHexString(data);
    }

    /**
     * Keeps only the low 8 bits as a signed byte, e.g. 300 gives 44 and 200 gives -56.
     */
    public static byte integerToByte(int data) {
        Integer i = data;
        byte bt = i.byteValue();
        return bt;
    }

    /**
     * Calendar numbers Sunday as 1 and Monday to Saturday as 2 to 7, so Monday 2 maps to 1,
     * Saturday 7 to 6 and Sunday 1 to 7; anything below 1 is returned unchanged.
     */
    public static int weekConvertChina(int data) {
        /*周几*/
        if (data > Calendar.SUNDAY) {
            return data - 1; // 周一到周六 返回 1 到 6
        } else if (data == Calendar.SUNDAY) {    // 周天返回 7
            return 7;
        } else return data;
    }

    public static int binaryToInteger(String data) {
        return Integer.valueOf(data, 2);
    }

    public static int hexToInteger(String data) {
        return Integer.valueOf(data, 16);
    }

    public static Integer getHigh(int i) /*参数i:一个4位的十六进制数：为要截取的值*/ {
        // Takes bits 8 to 15, e.g. 0x1234 gives 0x12 and getLow gives 0x34.
        return (i & 0xff00) >> 8;
    }

    public static Integer getLow(int i) {
        return (i & 0x00ff);
    }

    public static int getIntegerFromHex(int high, int low) {
        // Rebuilds 0x1234 from 0x12 and 0x34; low must stay within 0 to 255 or its bits overlap
        // high.
        return high << 8 | low;
    }

    public static int getAge(long date) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(date);
        int myYear = ca.get(ca.YEAR);

        ca.setTimeInMillis(System.currentTimeMillis());
        int nowYear = ca.get(ca.YEAR);
        // Subtracts calendar years only, so month and day do not affect the result.
        return nowYear - myYear;
    }

    /**
     * @return long 时间戳 2000年1月1日 00:00:00
     */
    public static long getBaseTimeInMills() {
        Calendar cal = Calendar.getInstance();
        // Month 0 is January, in the default time zone. MILLISECOND is set to 0.
        cal.set(2000, 0, 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * time is in seconds; both sides become whole days counted from the epoch in UTC, so the
     * result is true only when both fall in the same UTC day.
     */
    public static boolean checkTimeIsEqual(long time) {
        /* 秒转换为毫秒 */
        long twoDay = time * 1000;

        /* 计算设备传过来的day值 */
        int i = (int) (twoDay / (24 * 60 * 60 * 1000));
        /* 计算手机的day值 */
        int j = (int) ((System.currentTimeMillis()) / (24 * 60 * 60 * 1000));

        return i == j;
    }

    /**
     * 将days(boolean[7])转换为byte
     * days[i] 为 true 时置第 i 位（0 为最低位）
     */
    public static byte getByteFromDays(boolean[] days) {
        Integer dayValue = 0x00;
        int i = 0;
        for (boolean e : days) {
            if (e) {
                // Entry i adds 2^i, e.g. {true, false, true} gives 1 + 4 = 5; a true eighth entry
                // sets bit 7, so the byte turns negative, and higher bits are lost.
                dayValue = (int) (dayValue + Math.pow(2, i));
            }
            i++;
        }
        return dayValue.byteValue();
    }

    public static long getOneDayEndTime(long time) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        ca.set(ca.HOUR_OF_DAY, 23);
        ca.set(ca.MINUTE, 59);
        ca.set(ca.SECOND, 59);
        ca.set(ca.MILLISECOND, 999);
        // Last millisecond of the local-time day that contains time.
        return ca.getTimeInMillis();
    }

    public static long getOneDayStartTime(long time) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        ca.set(ca.HOUR_OF_DAY, 0);
        ca.set(ca.MINUTE, 0);
        ca.set(ca.SECOND, 1);
        return ca.getTimeInMillis();
    }

    /**
     * Bands are closed below and open above: 145 gives 55, 170 gives 65, 180 gives 75, and 195 or
     * more gives 85.
     */
    public static int getStepDistance(int height) {
        if (height >= 165 && height < 180) {
            return 65;
        } else if (height >= 145 && height < 165) {
            return 55;
        } else if (height < 145) {
            return 45;
        } else if (height >= 180 && height < 195) {
            return 75;
        } else {
            return 85;
        }
    }

    public static String formatFloat(float input) {
        return Format.format(input);
    }

    public static String formatInteger(int input) {
        return FormatInteger.format(input);
    }

    public static float mRate;

    public static int transform(int num) {
        // Zero marks the density as not yet loaded, so the resources lookup runs only until a
        // non-zero value is stored.
        if (mRate == 0) {
            mRate = MyApp.getInstance().getResources().getDisplayMetrics().density;
        }
        // Truncates toward zero, e.g. density 1.5 and num 3 give 4.
        return (int) (num * mRate);
    }
}
