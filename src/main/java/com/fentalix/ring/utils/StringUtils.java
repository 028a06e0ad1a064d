/*
 * Static helpers for an Android app: null and blank string checks, joining, hex and MD5 encoding,
 * number and duration formatting, conversion between timestamps, Date objects and pattern strings,
 * month boundaries, GPS distance, and a few device and StrictMode actions. Most time helpers
 * format a timestamp with a pattern and parse it back, which drops every field the pattern leaves
 * out. longToDate is the shared format step and stringToLong the shared parse step. Resource text
 * comes through the MyApp instance captured when the class loads, and the shared Gson instance
 * serialises DataPer20Min records.
 */
package com.fentalix.ring.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.util.Log;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.MyApp;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.device.DeviceConnectState;
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.ui.activity.HomeActivityNew;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * One Gson instance is shared by getLongTime4min and parse20MinData.
     */
    static Gson gson = new Gson();
    public static String STRING_SPORTS = "string_sports";
    public static String STRING_SLEEP_TIME = "string_sleep_time";
    public static String STRING_HOME = "string_home";
    public static String STRING_DOWNLOAD = "string_download";
    public static String STRING_RUNNING = "string_running";
    public static String STRING_BLUE_BREAK = "string_blue_break";
    public static String STRING_SMART = "string_smart";
    public static String STRING_AVOID_LOSE_OPEN = "string_avoid_lose_open";
    public static String STRING_AVOID_LOSE_CLOSE = "string_avoid_lose_close";
    public static String STRING_SKY_UP = "string_sky_up";
    public static String STRING_SEARCH_DEVICE = "string_search_device";

    /**
     * Date patterns passed to longToDate and stringToLong; the minute pattern below drives the
     * truncation in getLongTime4min and getLongTime4minNo20.
     */
    public static String STRING_YYYY_MM_DD = "yyyy-MM-dd";
    public static String STRING_YYYY_N_MM_Y_DD_R = "yyyy年MM月dd日";
    public static String STRING_YYYY_MM = "yyyy-MM";
    public static String STRING_MMY_DDR = "MM月dd日";
    public static String STRING_DD = "dd";
    public static String STRING_HH = "HH";
    public static String STRING_HH_MM_SS = "HH:mm:ss";
    public static String STRING_mm_ss = "mm:ss";
    public static String STRING_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static String STRING_YYYY_MM_DD_HH_MM_SS_SSS = "yyyy-MM-dd HH:mm:ss,SSS";
    public static String STRING_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";



    public static boolean isNull(String text) {
        return text == null;
    }
    
    /**
     * 判断字符串是否为空，比StringUtils.isBlank(String)效率高
     * 但是如果存字符串存在的是空格，将会返回false
     * 
     * @return boolean
     */
    public static boolean isEmpty(String str) {
        // Unlike isBlank, a string of spaces counts as non-empty here.
        return str == null ? true : str.isEmpty();
    }

    public static boolean equals(String str1, String str2) {
        // Two nulls count as equal; a null against any non-null string is unequal.
        return str1 != null ? str1.equals(str2) : str2 == null;
    }

    public static boolean notEquals(String str1, String str2) {
        return !equals(str1, str2);
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        return str1 != null ? str1.equalsIgnoreCase(str2) : str2 == null;
    }

    public static boolean isBlank(String str) {
        // For "  ", isEmpty is false but trim() leaves "", so this returns true; null
        // short-circuits before trim is reached.
        return isEmpty(str) || str.trim().isEmpty();
    }

    /**
     * Lowercase digits, so toHexString and getMD5 emit lowercase hex, while printBytes uses
     * uppercase.
     */
    public final static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 字节数组转换为16进制字符串
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder strBuilder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The byte is sign-extended to int first, so masking with 0xF0 before the shift keeps
            // the index in 0..15; for byte 0xAB the high nibble 10 gives 'a' and the low nibble 11
            // gives 'b'.
            strBuilder.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
            strBuilder.append(HEX_DIGITS[bytes[i] & 0x0F]);
        }
        return strBuilder.toString();
    }

    /**
     * Captured once when the class initialises; getString, formatWeekDays and getWeekDay all read
     * resources through it.
     */
    private final static MyApp APPLICATION = MyApp.getInstance();
    public static String getString(int resId) {
        return APPLICATION.getString(resId);
    }
    
    /**
     * The separator goes before every element but the first, so {a, b, c} with ',' gives "a,b,c";
     * null elements are appended as "null".
     */
    public static String join(Object[] array, char separator) {
        StringBuilder strBuilder = new StringBuilder(128);
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                strBuilder.append(separator);
            }
            strBuilder.append(array[i]);
        }
        return strBuilder.toString();
    }

    public static String join(int[] array, char separator) {
        StringBuilder strBuilder = new StringBuilder(128);
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                strBuilder.append(separator);
            }
            strBuilder.append(array[i]);
        }
        return strBuilder.toString();
    }
    
    /**
     * A separator follows every item and the trailing one is removed afterwards; an empty
     * collection leaves the builder empty, so "" is returned.
     */
    public static String join(Collection<? extends Object> items, char separator){
        StringBuilder strBuilder = new StringBuilder(128);
        for(Object i:items){
            strBuilder.append(i).append(separator);
        }
        if(strBuilder.length() > 0){
            strBuilder.deleteCharAt(strBuilder.length() - 1);
        }
        return strBuilder.toString();
    }

    public static String join(String[] array, char separator) {
        StringBuilder strBuilder = new StringBuilder(128);
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                strBuilder.append(separator);
            }
            strBuilder.append(array[i]);
        }
        return strBuilder.toString();
    }

    public static String join(List<String> list, char separator) {
        StringBuilder strBuilder = new StringBuilder(128);
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                strBuilder.append(separator);
            }
            strBuilder.append(list.get(i));
        }
        return strBuilder.toString();
    }

    public static String getMD5(String src) {
        String strResult = null;
        try {
            MessageDigest md5digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on that encoding;
            // the result is 32 lowercase hex characters, or null if MD5 is unavailable.
            md5digest.update(src.getBytes());
            strResult = toHexString(md5digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return strResult;
    }

    public static String printBytes(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for(byte byteChar : bytes) {
            // Each byte becomes two uppercase hex digits and a space, with a trailing space after
            // the last; a byte of -1 prints as "FF".
            builder.append(String.format("%02X ", byteChar));
        }
        return builder.toString();
    }

    /**
     * formatTime(9, 5) gives "09:05".
     */
    public static String formatTime(int hour, int min) {
        StringBuilder builder = new StringBuilder(5);
        builder.append(formatInteger(hour))
               .append(':')
               .append(formatInteger(min));
        return builder.toString();
    }

    public static String formatDuration(long duration) {
        // Leftover milliseconds and seconds are truncated: 3,725,000 ms is 3725 s, then 62
        // minutes, then "01时02分".
        int s = (int) (duration / 1000);
        return formatMinuteDuration(s/60);
    }

    public static String formatMinuteDuration(int min) {
        int hour = min/60;
        // For 125 minutes, hour is 2 and the remainder 5; the hour part appears only when it is
        // above zero, so 45 minutes gives "45分".
        int i =  min%60;
        return hour > 0 ? new StringBuilder(
                    formatInteger(hour)).append("时")
                .append(formatInteger(i)).append("分").toString()
                : new StringBuilder(formatInteger(i)).append("分").toString();
    }

    public static String formatTime(int second) {
        // 125 seconds gives "02:05"; minutes are not capped, so 6000 seconds gives "100:00".
        int s = second % 60;
        int min = second / 60;
        return new StringBuilder(formatInteger(min)).append(":").append(formatInteger(s))
                .toString();
    }

    public static String formatTime2Min(int second,int minute) {
        int s = second % 60;
        int min = minute / 60;
        return new StringBuilder(formatInteger(min)).append(":").append(formatInteger(s))
                .toString();
    }
    public static String formatInteger(int value) {
        // Values below 10 get one leading zero; 10 and above are returned as they are.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Index 0 is Monday through index 6 Sunday, so the array needs at least seven entries;
     * hasFirst puts a comma before every name after the first, so {true, false, true, false,
     * false, false, false} gives the Monday and Wednesday strings joined by ','.
     */
    public static String formatWeekDays(boolean[] days) {
        StringBuilder builder = new StringBuilder(14);
        boolean hasFirst = false;
        if (days[0]) {
            hasFirst = true;
            builder.append(getString(R.string.monday));
        }
        if (days[1]) {
            if (hasFirst) {
                builder.append(',').append(getString(R.string.tuesday));
            } else {
                builder.append(getString(R.string.tuesday));
            }
            hasFirst = true;
        }
        if (days[2]) {
            if (hasFirst) {
                builder.append(',').append(getString(R.string.wedsday));
            } else {
                builder.append(getString(R.string.wedsday));
            }
            hasFirst = true;
        }
        if (days[3]) {
            if (hasFirst) {
                builder.append(',').append(getString(R.string.thursday));
            } else {
                builder.append(getString(R.string.thursday));
            }
            hasFirst = true;
        }
        if (days[4]) {
            if (hasFirst) {
                builder.append(',').append(getString(R.string.friday));
            } else {
                builder.append(getString(R.string.friday));
            }
            hasFirst = true;
        }
        if (days[5]) {
            if (hasFirst) {
                builder.append(',').append(getString(R.string.staturday));
            } else {
                builder.append(getString(R.string.staturday));
            }
            hasFirst = true;
        }
        if (days[6]) {
            if (hasFirst) {
                builder.append(',').append(getString(R.string.sunday));
            } else {
                builder.append(getString(R.string.sunday));
            }
        }
        return builder.toString();
    }

    public final static CharSequence formatTime(long time) {
        Date date = new Date(time);
        // Android DateFormat formats in the device's default time zone; formatDate2 below produces
        // the same yyyyMMdd shape that strToDate parses.
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", date);
    }

    public final static CharSequence formatDate(long time) {
        Date date = new Date(time);
        return DateFormat.format("yyyy年MM月dd日", date);
    }

    public final static CharSequence formatDate2(long time) {
        Date date = new Date(time);
        return DateFormat.format("yyyyMMdd", date);
    }

    public final static CharSequence formatDate1(long time) {
        Date date = new Date(time);
        return DateFormat.format("MM月dd日 HH时", date);
    }

    public final static String getWeekDay(int dayOfWeek) {
        int id = -1;
        switch (dayOfWeek) {
            // Cases follow the Calendar constants SUNDAY (1) to SATURDAY (7); any other value
            // leaves id at -1, and the result is an empty string.
            case Calendar.SUNDAY: id = R.string.sunday; break;
            case Calendar.MONDAY: id = R.string.monday; break;
            case Calendar.TUESDAY: id = R.string.tuesday; break;
            case Calendar.WEDNESDAY: id = R.string.wedsday; break;
            case Calendar.THURSDAY: id = R.string.thursday; break;
            case Calendar.FRIDAY: id = R.string.friday; break;
            case Calendar.SATURDAY: id = R.string.staturday; break;
        }
        return id > 0 ? getString(id) : "";
    }
    
    /**
     * Read once at class load; the raw offset leaves out daylight saving, so day boundaries ignore
     * DST and a later time zone change is not seen.
     */
    private final static long TIME_OFFSET = TimeZone.getDefault().getRawOffset();
    
    /**
     * 根据时间返回本地时区下自1970年1月1日起的天数
     * @param DateTime 时间戳
     * @return
     */
    public static int getTimeZoneDay(long DateTime) {
        // With a UTC+8 offset of 28,800,000 ms, timestamp 57,600,000 becomes 86,400,000 and
        // divides to day 1, while timestamp 0 stays on day 0.
        return (int) ((DateTime + TIME_OFFSET) / (60 * 60 * 24 * 1000));
    }
    
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition form returns null on input it cannot parse instead of throwing
        // ParseException.
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }
    
    /* 将长整型数字转换为日期格式的字符串 */
    public static String longToDate(long time,String dataType) {
        // A new formatter is built on each call, in the CHINA locale and the default time zone;
        // the long is passed to format as an Object.
        SimpleDateFormat formatter = new SimpleDateFormat(dataType,
                Locale.CHINA);
        return formatter.format(time);
    }

    /* 将长整型数字转换为日期格式的字符串 */
    public static String longToDateDetail(long time,String dataType) {
        SimpleDateFormat formatter = new SimpleDateFormat(dataType,
                Locale.CHINA);
        return formatter.format(time);
    }

    
    /**
     * 将字符串转为日期
     * 
     * @return
     */
    public static Date stringToDate(String strTime,String formatType) throws ParseException {
        // This parse uses the default locale and throws ParseException on bad input; callers such
        // as the month helpers catch it and fall back to 0.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date d;
        d = formatter.parse(strTime);
        return d;
    }

    /**
     * 将字符串转为时间戳
     * 
     * @return
     */
    public static long stringToLong(String strTime,String formatType) throws ParseException {
        Date date = stringToDate(strTime,formatType);
        if(date == null){
            return 0;
        }else{
            return dateToLong(date);            
        }
    }

    /**
     * 将时间转为时间戳
     * 
     * @return
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }


    /**
     * 将数据库文件复制到外部存储
     * 
     * @param packName
     *            包名
     * @param fileName
     *            文件名称
     */
    public static void getProjectDbFile(String packName, String fileName) {
        // The source is always the mobi.db database under the given package's data directory,
        // whatever fileName is; fileName only names the copy at the external storage root.
        File dbFile = new File("/data/data/" + packName
                + "/databases/mobi.db");//数据库的名字
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File target = new File(sdcardPath + "/" + fileName);
        FileChannel outF = null;
        FileChannel intF = null;
        FileOutputStream outPutStream = null;
        FileInputStream intPutStream = null;
        // Nothing happens when the database file does not exist.
        if (dbFile.exists()) {
            try {
                Log.e("path~~~~~~~~~-------------------", target.getAbsolutePath());
                target.createNewFile();
                outPutStream = new FileOutputStream(target);
                outF = outPutStream.getChannel();
                intPutStream = new FileInputStream(dbFile);
                intF = intPutStream.getChannel();
                // transferTo copies dbFile.length() bytes starting at offset 0 from the input
                // channel to the output channel.
                intF.transferTo(0, dbFile.length(), outF);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                // Channels and streams are closed whether or not the copy succeeded; one close
                // failure skips the closes after it.
                try {
                    if (outF != null)
                        outF.close();
                    if (outPutStream != null)
                        outPutStream.close();
                    if (intF != null)
                        intF.close();
                    if (intPutStream != null)
                        intPutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断时间是否落在当天20分钟时间节点(19、39、59分)上
     *
     * @param tempTime
     * @return 落在节点上时返回精确到分钟的时间戳
     *          否则年份为2000时返回0，其余返回1
     */
    public static long getLongTime4min(long tempTime, DataPer20Min item) {
        // Truncated to the minute, so "yyyy-MM-dd HH:mm" splits on ':' into the date-and-hour part
        // and the two-digit minute.
        String temptime = longToDate(tempTime, StringUtils.STRING_YYYY_MM_DD_HH_MM);
        String[] temp = temptime.split(":");
        long entime = 0;
        // Only times on the same local day as now reach the minute check.
        if (temp != null && temp.length > 1 && compareTwoDateTime(System.currentTimeMillis(), tempTime)) {
            String tempPd = temp[1];
            // A time of 10:39:27 today gives minute "39", so the reparsed timestamp for 10:39:00
            // is returned at once; a ParseException falls through to the year check below.
            if (tempPd.equals("19") || tempPd.equals("39") || tempPd.equals("59")) {
                try {
                    entime = stringToLong(temptime, StringUtils.STRING_YYYY_MM_DD_HH_MM);
                    return entime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Off a 19/39/59 minute, the record is saved as JSON in preferences, but only when
                // its own time is also today.
                if (compareTwoDateTime(System.currentTimeMillis(), item.getTime())) {
                    Log.e("StringUtil", "item.getTime()====" + item.getTime());
                    MySharePreferenceHelper.setTemp20MinData(gson.toJson(item, new TypeToken<DataPer20Min>() {}.getType()));
                }
            }
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(tempTime);
        Log.e("cal", "cal" + cal.get(Calendar.YEAR));
        // Any path that did not return the exact timestamp ends here: 0 if tempTime lies in the
        // year 2000, otherwise 1.
        if (cal.get(Calendar.YEAR) == 2000) {
            return 0;
        } else {
            return 1;
        }
    }
    /**
     * 强行获取时间戳
     * @param tempTime
     * @return
     */
    public static long getLongTime4minNo20(long tempTime){
        // Formatting to the minute and parsing back drops seconds and milliseconds, so
        // 10:39:27.500 becomes 10:39:00.000; 0 is returned if the parse fails.
        String temptime = longToDate(tempTime, StringUtils.STRING_YYYY_MM_DD_HH_MM);
        long entime = 0;
        try {
            entime = stringToLong(temptime, StringUtils.STRING_YYYY_MM_DD_HH_MM);
            return entime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return entime;
    }


    /**
     * 根据当前时间获取这个月的第一天
     *
     * @param tempTime
     * @return
     */
    public static String getMonthToFirstDay(long tempTime, String format) {
        //获取当前月第一天：
        Calendar cal_1 = Calendar.getInstance();//获取当前日期
        // Setting the day of month to 1 keeps the time of day and changes only the date; the
        // result is formatted with the caller's pattern.
        cal_1.setTimeInMillis(tempTime);
        cal_1.add(Calendar.MONTH, 0);
        cal_1.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天

        return longToDate(cal_1.getTimeInMillis(), format);
    }

    /**
     * 根据当前时间获取这个月的最后天
     *
     * @param tempTime
     * @return
     */
    public static String getMonthToLastDay(long tempTime, String format) {
        //获取当前月 最后一天：
        Calendar cal_1 = Calendar.getInstance();//获取当前日期
        cal_1.setTimeInMillis(tempTime);
        // getActualMaximum gives the real length of this month, such as 28, 29, 30 or 31 days.
        cal_1.set(Calendar.DAY_OF_MONTH, cal_1.getActualMaximum(Calendar.DAY_OF_MONTH));

        return longToDate(cal_1.getTimeInMillis(), format);
    }

    /**
     * 获取当月最后一天零点的时间戳
     *
     * @return
     */
    public static long getMonthToMaxLong() {
        long currentTime = System.currentTimeMillis();
        long maxTime = 0;
        try {
            // The yyyy-MM-dd round trip drops the time of day, so this is local midnight on the
            // month's last day, or 0 if parsing fails.
            maxTime = stringToLong(getMonthToLastDay(currentTime, StringUtils.STRING_YYYY_MM_DD), StringUtils.STRING_YYYY_MM_DD);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return maxTime;
    }

    /**
     * 按指定格式解析时间，返回所在月份(精确到月)的时间戳
     *
     * @param tempTime
     * @return
     */
    public static long getMonthToMaxLong(String tempTime, String format) {
        long maxTime = 0;
        try {
            long currentTime = stringToLong(tempTime, format);
            // The yyyy-MM pattern drops the day, so reparsing gives local midnight on the 1st of
            // the month that contains tempTime.
            maxTime = stringToLong(getMonthToLastDay(currentTime, StringUtils.STRING_YYYY_MM), StringUtils.STRING_YYYY_MM);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return maxTime;
    }

    /**
     * 获取当月的第一秒 时间戳
     *
     * @return
     */
    public static long getMonthToMinLong() {
        long currentTime = System.currentTimeMillis();
        long minTime = 0;
        try {
            // Local midnight on the 1st of the current month, or 0 on a parse failure.
            minTime = stringToLong(getMonthToFirstDay(currentTime, StringUtils.STRING_YYYY_MM_DD), StringUtils.STRING_YYYY_MM_DD);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return minTime;
    }

    /**
     * 获取此时间所在月份的第一秒 时间戳
     *
     * @param tempTime
     * @return
     */
    public static long getMonthToMinLong(String tempTime, String format) {
        long minTime = 0;
        try {
            long currentTime = stringToLong(tempTime, format);
            // The first day is formatted as yyyy-MM and parsed back, giving local midnight on the
            // 1st of the month that contains tempTime.
            minTime = stringToLong(getMonthToFirstDay(currentTime, StringUtils.STRING_YYYY_MM), StringUtils.STRING_YYYY_MM);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return minTime;
    }

    /**
     * 获取指定月份每一天结束时刻的时间戳
     *
     * @param toDay
     * @return
     */
    public static ArrayList<Long> getOneMonthEveryDay(String toDay) {
        String maxDay = "";
        long maxTime = 0;
        try {
            // toDay must be a "yyyy-MM" string; maxDay becomes the yyyy-MM-dd text of that month's
            // last day.
            maxDay = StringUtils.getMonthToLastDay(StringUtils.stringToLong(toDay, StringUtils.STRING_YYYY_MM), StringUtils.STRING_YYYY_MM_DD).trim();
            StringUtils.getMonthToFirstDay(StringUtils.stringToLong(toDay, StringUtils.STRING_YYYY_MM), StringUtils.STRING_YYYY_MM_DD).trim();
            // maxTime is what MathUtils.getOneDayEndTime returns for midnight of the last day.
            maxTime = MathUtils.getOneDayEndTime(StringUtils.stringToLong(maxDay, StringUtils.STRING_YYYY_MM_DD));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The third part of maxDay is the month length. If parsing failed, maxDay is still "", and
        // this index throws ArrayIndexOutOfBoundsException.
        int endDay = Integer.parseInt(maxDay.split("-")[2].toString().trim());
        ArrayList<Long> returnList = new ArrayList<>();
        long tempTime;
        // For a 30-day month, i runs from 29 down to 0, so the list holds 30 values in ascending
        // order: maxTime minus 29 fixed 24-hour days first and maxTime itself last.
        for(int i = endDay - 1;i > - 1;i--){
            tempTime = maxTime - (i * 24L * 60 * 60 * 1000);
            returnList.add(tempTime);
        }
        return returnList;
    }


    /**
     * 计算两个经纬度之间的距离
     *
     * @param lat_a
     * @param lng_a
     * @param lat_b
     * @param lng_b
     * @return
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Haversine distance between two points given in degrees: the inputs are converted to radians,
     * and the central angle is multiplied by the Earth radius constant in metres.
     */
    public static double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 0;
        s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounded to four decimal places in metres, then to three, then divided by 1000.0 to give
        // kilometres; 1234.56789 m becomes 1234.5679, then 1234.568, then 1.234568.
        s = Math.round(s * 10000) / 10000.0;
        s = coverDouble2(s) / coverDouble2(1000);
        return s;
    }

    /**
     * 保留三位小数
     *
     * @param numTemp
     * @return
     */
    public static double coverDouble2(double numTemp) {
        // US symbols keep '.' as the decimal separator, so parseDouble reads the text in any
        // default locale. DecimalFormat rounds HALF_EVEN by default; 1234.5679 formats as
        // "1234.568" and 0.5 as ".500", which parses back to 0.5.
        DecimalFormat df = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
        String tempStr = df.format(numTemp);
        return Double.parseDouble(tempStr);
    }


    public static String  parse20MinData(DataPer20Min item){
        return gson.toJson(item);
    }


    public static void writeLogInfo(String errorStr) {
    }

    public static void checkOrCreateFile(String yourPath){
        // Only when external storage is mounted, and mkdir creates only the last path level under
        // the storage root, not missing parent folders.
        final boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File sd = Environment.getExternalStorageDirectory();
            String path = sd.getPath()+"/"+yourPath; // 路径
            File file = new File(path);
            if (!file.exists()) // 文件不存在
                file.mkdir(); // 创建文件目录
        }
    }

    public static boolean isMobileNO(String mobiles) {
        // The whole string must match: eleven digits starting with 1 and then 3, 4, 5 or 8.
        // "13800000000" passes and a number starting "17" fails.
        Pattern p = Pattern.compile("[1][3458]\\d{9}");
        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches() + "---");
        return m.matches();
    }




    public static void disposeBlueService() {
        Log.e("LOG_TTT", "disposeBlueTooth");
        // The null check happens when the task is posted; if no activity instance is held, nothing
        // is scheduled.
        if(HomeActivityNew.homeActivityNew != null) {
            // After 3000 ms on the activity's main looper, the disconnect command is sent to
            // BluetoothService and the connection state is set to STATE_DISCONNECTING, in that
            // order.
            new Handler(HomeActivityNew.homeActivityNew.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    BluetoothService.invokeService(HomeActivityNew.homeActivityNew,
                            "command_disconnect_divice");
                    BluetoothService.setmConnectState(DeviceConnectState.STATE_DISCONNECTING);
                }
            }, 3000);
        }
    }

    /**
     * Same as the version above, but the delay is the caller's time in milliseconds.
     */
    public static void disposeBlueService(int time) {
        Log.e("LOG_TTT", "disposeBlueTooth");
        if(HomeActivityNew.homeActivityNew != null) {
            new Handler(HomeActivityNew.homeActivityNew.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    BluetoothService.invokeService(HomeActivityNew.homeActivityNew,
                            "command_disconnect_divice");
                    BluetoothService.setmConnectState(DeviceConnectState.STATE_DISCONNECTING);
                }
            }, time);
        }
    }

    public static StrictMode.ThreadPolicy closeStrictModel() {
        // The current policy is returned so the caller can pass it to openStrictModel; calls must
        // be paired, or disk writes stay permitted on this thread.
        StrictMode.ThreadPolicy old =  StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(old).permitDiskWrites().build());
        return old;
    }

    public static void openStrictModel(StrictMode.ThreadPolicy old) {
        StrictMode.setThreadPolicy(old);
    }

    // 判断两个时间是否为同一天
    public static boolean compareTwoDateTime(long date1, long date2) {
        long startTime1 = MathUtils.getOneDayStartTime(date1);
        long startTime2 = MathUtils.getOneDayStartTime(date2);
        // Day starts are compared to the second using MathUtils.getOneDayStartTime, so two times
        // count as the same day when those starts agree; only a match is logged.
        boolean flag = startTime1 / 1000 == startTime2 / 1000 ? true : false;
        if (flag)
            Log.e("StringUtil=======================", "startTime1====" + startTime1
                + "----------startTime2====" + startTime2);
        return flag;
    }
}
