/*
 * Reads and writes small values in two SharedPreferences stores. The generic typed getters and
 * setters use the app's default preferences, held in a static cache. The phone number, login date,
 * first-pay and tourist-login accessors use the private file named by PREFERENCES_NAME. The two
 * stores are separate, so a key written through one group of methods is not seen by the other.
 * Setters ending in Sync use commit and block until written; the rest use apply, which updates
 * memory at once and writes to disk in the background.
 */
package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferences存储工具类
 */
public class PreferencesStorageUtil {

    /**
     * Filled on first use from the context passed then; later calls reuse it and ignore their own
     * context.
     */
    private static SharedPreferences sSharedPref;

    /**
     * Returned by getIntPref when the key is absent, so a missing key reads the same as a stored
     * 0.
     */
    public static final int DEFAULT_INT_VALUE = 0;


    /**
     * File name for the named-store accessors; renaming it leaves values already saved under the
     * old file unread.
     */
    private static final String PREFERENCES_NAME = "com_bradaria_android";

    private static final String KEY_SDK_PHONE_NUMBER = "key_sdk_phone_number";

    private static final String KEY_SDK_SAVE_LOGIN_DATE = "key_sdk_save_login_date";

    private static final String KEY_SDK_ISFIRST_PAY = "key_sdk_isfirst_pay";

    /**
     * Its stored key text differs from the constant's name; changing the text would lose flags
     * already saved.
     */
    private static final String KEY_SDK_ISTOURISTS_LOGINED = "key_sdk_istourists_logines";

    /**
     * Only the first call creates the instance; every later call returns the cached one.
     */
    private static final SharedPreferences getSharedPref(Context context) {
        if (sSharedPref == null) {
            sSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sSharedPref;
    }

    public static boolean getBooleanPref(Context ctx, String key, boolean defValue) {
        SharedPreferences pref = getSharedPref(ctx);
        return pref.getBoolean(key, defValue);
    }

    public static void setBooleanPref(Context ctx, String key, boolean value) {
        SharedPreferences pref = getSharedPref(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        // apply returns before the disk write finishes, but a read in the same process sees the
        // new value at once.
        editor.apply();
    }

    public static String getStringPref(Context ctx, String key, String defValue) {
        SharedPreferences pref = getSharedPref(ctx);
        return pref.getString(key, defValue);
    }

    public static void setStringPref(Context ctx, String key, String value) {
        SharedPreferences pref = getSharedPref(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setStringPrefSync(Context ctx, String key, String value) {
        SharedPreferences pref = getSharedPref(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes on the calling thread and returns a success flag, which is discarded here.
        editor.commit();
    }

    public static void setIntPrefSync(Context ctx, String key, int value) {
        SharedPreferences pref = getSharedPref(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }


    public static void setLongPref(Context context, String key, long value) {
        SharedPreferences pref = getSharedPref(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLongPref(Context context, String key, long defValue) {
        SharedPreferences pref = getSharedPref(context);
        return pref.getLong(key, defValue);
    }

    public static long getLongPref(Context context, String key) {
        // A missing key gives 0.
        return getLongPref(context, key, 0);
    }

    public static void setIntPref(Context ctx, String key, int value) {
        SharedPreferences pref = getSharedPref(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getIntPref(Context ctx, String key) {
        SharedPreferences pref = getSharedPref(ctx);
        return pref.getInt(key, DEFAULT_INT_VALUE);
    }

    /**
     * 存储手机号
     *
     * @param context
     * @param phoneNumber
     */
    public static void setPhoneNumber(Context context, String phoneNumber) {
        // A null context makes this a no-op; the matching getter then returns "" in the same case.
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_SDK_PHONE_NUMBER, phoneNumber);
        editor.apply();
    }

    /**
     * 获取手机号
     *
     * @param context
     */
    public static String getPhoneNumber(Context context) {
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_SDK_PHONE_NUMBER, "");
    }

    /**
     * 存储登陆时间
     *
     * @param context
     * @param date
     */
    public static void setFirstLoginDate(Context context, String date) {
        // The date string is stored as given, with no format check.
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_SDK_SAVE_LOGIN_DATE, date);
        editor.apply();
    }

    /**
     * 获取登陆时间
     *
     * @param context
     */
    public static String getFirstLoginDate(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_SDK_SAVE_LOGIN_DATE, "");
    }

    /**
     * 存储是否首次支付
     *
     * @param context
     * @param isFirstPay
     */
    public static void setIsFirstPay(Context context, boolean isFirstPay) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_SDK_ISFIRST_PAY, isFirstPay);
        editor.apply();
    }

    /**
     * Returns false both when nothing has been saved and when context is null.
     */
    public static boolean getIsFirstPay(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SDK_ISFIRST_PAY, false);
    }

    /**
     * 设置游客登陆是否登陆过
     *
     * @param context
     * @param isTouristLogined
     */
    public static void setIsTouristLogined(Context context, boolean isTouristLogined) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_SDK_ISTOURISTS_LOGINED, isTouristLogined);
        editor.apply();
    }

    /**
     * 获取是否游客登陆过
     *
     * @param context
     * @return true代表游客登陆过，false代表游客没有登陆过
     */
    public static boolean getIsTouristLogined(Context context) {
        // Context must be non-null here, since this getter has no guard, unlike the other
        // accessors of this store.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SDK_ISTOURISTS_LOGINED, false);
    }
}
