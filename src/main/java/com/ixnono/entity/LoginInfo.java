/*
 * Keeps the user's login and session values in static fields shared by the whole process, each
 * with a static getter and setter. Most string values follow one pattern: the getter loads from
 * the default SharedPreferences only while the cached field is empty and a Context is given, and
 * the setter updates the cache and then commits the preference under a key equal to the field
 * name. TOKEN lives only in memory, isFirstIn is reread on every call, and publicScores is stored
 * as Base64 text of its Java-serialized form. Errors from preference calls are caught and printed.
 */
package com.ixnono.entity;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 用户登录信息类
 */
public class LoginInfo implements Serializable {
    /**
     * Java serialization skips static fields and every value here is static, so a serialized
     * instance carries none of this data.
     */
    private static final long serialVersionUID = 647696051235671316L;

    /**
     * For the preference-backed getters an empty string means not loaded yet, so a value stored as
     * empty is read from preferences again on each call.
     */
    private static String ACCOUNT = ""; //账户
    private static String PASSWORD = "";//密码
    private static String LOGINSTATE = ""; //登录状态
    private static String TOKEN = "";
    private static String WEATHERCITY = ""; //当前定位城市
    /**
     * Starts false, but getFirstIn replaces it from preferences, where a missing entry reads as
     * true.
     */
    private static boolean isFirstIn = false; //是否第一次登陆
    private static String dailyFirst = ""; //今日是否第一次登录
    private static String loginAccount = ""; //登录账号
    private static String macAdds = ""; //手机MAC地址
    private static String HXID = ""; //环信账号
    /**
     * Unlike the strings this starts null, and null is what getPublicScores treats as not loaded.
     */
    private static PublicScores publicScores; //积分指标总分
    private static String quesText = ""; //调查问卷内容

    // 环信账号
    public static String getHXID(Context c) {
        // With a null Context no lookup happens and the cached value, possibly "", is returned.
        if (c != null) {

            if (HXID.equals("")) {
                try {
                    HXID = PreferenceManager.getDefaultSharedPreferences(c).getString("HXID",
                            "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return HXID;
    }

    public static void setHXID(String hxid, Context c) {
        // If c is null the write fails inside the try and only the in-memory value changes. A null
        // hxid makes the next getHXID call with a Context throw, since equals runs on the cached
        // field outside the try; the same holds for the other string setters except setMacAdds and
        // setTOKEN.
        HXID = hxid;
        try {
            PreferenceManager.getDefaultSharedPreferences(c).edit().putString("HXID", HXID)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 问卷内容
    public static String getQuesText(Context c) {
        if (c != null) {

            if (quesText.equals("")) {
                try {
                    quesText = PreferenceManager.getDefaultSharedPreferences(c).getString("quesText",
                            "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return quesText;
    }

    public static void setQuesText(String questext, Context c) {
        quesText = questext;
        try {
            PreferenceManager.getDefaultSharedPreferences(c).edit().putString("quesText", quesText)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // mac地址
    public static String getMacAdds(Context c) {
        if (c != null) {

            // Calling equals on the literal means a null cache does not throw; a null set through
            // setMacAdds is then returned as null instead of being reloaded.
            if ("".equals(macAdds)) {
                try {
                    macAdds = PreferenceManager.getDefaultSharedPreferences(c).getString("macAdds",
                            "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return macAdds;
    }

    public static void setMacAdds(String macadds, Context c) {
        macAdds = macadds;
        try {
            PreferenceManager.getDefaultSharedPreferences(c).edit().putString("macAdds", macAdds)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取登录账号
    public static String getLoginAccount(Context c) {
        if (c != null) {

            if (loginAccount.equals("")) {
                try {
                    loginAccount = PreferenceManager.getDefaultSharedPreferences(c).getString(
                            "loginAccount", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return loginAccount;
    }

    public static void setLoginAccount(String loginaccount, Context c) {
        loginAccount = loginaccount;
        try {
            PreferenceManager.getDefaultSharedPreferences(c).edit()
                    .putString("loginAccount", loginAccount).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取今日是否第一次登录
    public static String getisFirstToday(Context c) {
        // Unlike the other getters, a null Context yields "" here even when a value is already
        // cached.
        if (c != null) {
            if (dailyFirst.equals("")) {
                try {
                    dailyFirst = PreferenceManager.getDefaultSharedPreferences(c).getString(
                            "dailyFirst", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return dailyFirst;
        }
        return "";
    }

    public static void setisFirstToday(String value, Context c) {
        // Stored as a plain string; which values mean yes or no is left to callers.
        dailyFirst = value;
        try {
            PreferenceManager.getDefaultSharedPreferences(c).edit()
                    .putString("dailyFirst", value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 是否第一次登录系统
    public static boolean getFirstIn(Context c) {
        // Read afresh on every call with a Context and true when nothing is stored, so a new
        // install reports true until setFirstIn(false, c) commits. With a null Context the last
        // value read is returned, false if none was read yet.
        if (c != null) {
            try {
                isFirstIn = PreferenceManager.getDefaultSharedPreferences(c).getBoolean("isFirstIn",
                        true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isFirstIn;
    }

    /**
     * Only the preference is written; the static field catches up on the next getFirstIn call with
     * a Context.
     */
    public static void setFirstIn(boolean isFirstIn, Context c) {
        try {
            PreferenceManager.getDefaultSharedPreferences(c).edit()
                    .putBoolean("isFirstIn", isFirstIn).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLOGINSTATE(Context c) {
        if (c != null) {
            if (LOGINSTATE.equals("")) {
                try {
                    LOGINSTATE = PreferenceManager.getDefaultSharedPreferences(c).getString(
                            "LOGINSTATE", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return LOGINSTATE;
    }

    public static void setLOGINSTATE(String lOGINSTATE, Context c) {
        LOGINSTATE = lOGINSTATE;
        try {
            PreferenceManager.getDefaultSharedPreferences(c).edit()
                    .putString("LOGINSTATE", LOGINSTATE).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called by setPublicScores to stamp the saved scores with the account.
     */
    public static String getACCOUNT(Context c) {
        if (c != null) {
            if (ACCOUNT.equals("")) {
                try {
                    ACCOUNT = PreferenceManager.getDefaultSharedPreferences(c).getString("ACCOUNT",
                            "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return ACCOUNT;
    }

    public static void setACCOUNT(String aCCOUNT, Context c) {
        ACCOUNT = aCCOUNT;
        try {
            PreferenceManager.getDefaultSharedPreferences(c).edit().putString("ACCOUNT", ACCOUNT)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPASSWORD(Context c) {
        if (c != null) {
            if (PASSWORD.equals("")) {
                try {
                    PASSWORD = PreferenceManager.getDefaultSharedPreferences(c).getString(
                            "PASSWORD", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return PASSWORD;
    }

    public static void setPASSWORD(String pASSWORD, Context c) {
        PASSWORD = pASSWORD;
        try {
            PreferenceManager.getDefaultSharedPreferences(c).edit()
                    .putString("PASSWORD", PASSWORD).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a null token becomes "" here and in setTOKEN.
     */
    public static String getTOKEN() {
        if (TOKEN == null) {
            TOKEN = "";
        }
        return TOKEN;
    }

    /**
     * Not persisted, so a new process starts with an empty token until this runs again.
     */
    public static void setTOKEN(String tOKEN) {
        TOKEN = tOKEN;
        if (TOKEN == null) {
            TOKEN = "";
        }
    }

    //获取定位城市
    public static String getWEATHERCITY(Context c) {
        if (c != null) {
            if (WEATHERCITY.equals("")) {
                try {
                    WEATHERCITY = PreferenceManager.getDefaultSharedPreferences(c).getString(
                            "WEATHERCITY", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return WEATHERCITY;
    }

    public static void setWEATHERCITY(String weather, Context c) {
        WEATHERCITY = weather;
        try {
            PreferenceManager.getDefaultSharedPreferences(c).edit()
                    .putString("WEATHERCITY", WEATHERCITY).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached object when present; otherwise decodes the Base64 preference text and
     * deserializes it, caching the result. A missing or empty preference returns null. On any
     * failure, such as corrupt text or a class change that breaks deserialization, or a null
     * Context, the error is printed and the still-null cache is returned.
     */
    public static PublicScores getPublicScores(Context c) {
        String strTemp;
        if (publicScores != null) {
            return publicScores;
        } else {
            try {

                strTemp = PreferenceManager.getDefaultSharedPreferences(c).getString("publicScores",
                        "");

                if (!strTemp.equals("")) {

                    ByteArrayInputStream bStream = new ByteArrayInputStream(Base64.decode(strTemp,
                            Base64.DEFAULT));
                    ObjectInputStream objectInputStream = new ObjectInputStream(bStream);

                    publicScores = (PublicScores) objectInputStream.readObject();

                    return publicScores;

                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return publicScores;
            }
        }
    }

    /**
     * Replaces the cache with the argument itself, not a copy, stamps its account with
     * getACCOUNT(c), then stores it as Base64 text of its serialized form so getPublicScores can
     * restore it in a later process.
     */
    public static void setPublicScores(PublicScores publicscores, Context c) {

        publicScores = publicscores;
        try {
            if (publicScores != null) {
                // getACCOUNT may read preferences to fill the account; an error there is printed
                // and the save still proceeds.
                publicScores.setAccount(getACCOUNT(c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream bout;
        ObjectOutputStream objectOutputStream;

        try {
            bout = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(bout);
            // Passing null writes a serialized null, which getPublicScores reads back as null.
            // PublicScores and everything it references must be Serializable, or writeObject
            // throws and nothing is saved.
            objectOutputStream.writeObject(publicScores);

            // DEFAULT encoding inserts line breaks, and decoding with the same flag in
            // getPublicScores accepts them.
            PreferenceManager
                    .getDefaultSharedPreferences(c)
                    .edit()
                    .putString("publicScores",
                            Base64.encodeToString(bout.toByteArray(), Base64.DEFAULT)).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
