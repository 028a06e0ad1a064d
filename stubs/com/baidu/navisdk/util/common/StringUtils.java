// Stand-in for the Baidu navi SDK's string helper: null or "" counts as empty.
package com.baidu.navisdk.util.common;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
