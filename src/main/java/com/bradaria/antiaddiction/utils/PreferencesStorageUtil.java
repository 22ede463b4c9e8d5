/*
 * Thin static wrappers over one SharedPreferences instance for reading and writing boolean,
 * string, int and long values. The instance is created lazily from the first context passed in and
 * cached in a static field, so every later call shares it whatever context it passes. Setters
 * named Sync write with commit() and block until the value is written. The others use apply() and
 * return at once.
 */
package com.bradaria.antiaddiction.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesStorageUtil {

	//SharedPreferences文件的名字
	private static final String PREFERENCES_NAME = "com_bradaria_android";
	/**
	 * Also used as the long default, widened to 0L, when a long key is missing.
	 */
	private static final int DEFAULT_INT_VALUE = 0;
	//设备游客是否登陆过的key
	private static final String KEY_SDK_ISTOURISTS_LOGINED = "key_sdk_istourists_logines";
	/**
	 * Cached after the first call and never reset. Later context arguments are only used while it
	 * is still null.
	 */
	private static SharedPreferences sSharedPref;

	private static SharedPreferences getSharedPref(Context context) {
		if (sSharedPref == null) {
			// Uses the default preferences file of the context's package.
			sSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return sSharedPref;
	}

	public static boolean getBooleanPref(Context context, String key,
										 boolean defaultValue) {
		return getSharedPref(context).getBoolean(key, defaultValue);
	}

	public static void setBooleanPref(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getSharedPref(context).edit();
		editor.putBoolean(key, value);
		// apply() writes to memory at once and to disk in the background, so a read right after
		// sees the new value.
		editor.apply();
	}

	public static String getStringPref(Context context, String key,
									   String defaultValue) {
		return getSharedPref(context).getString(key, defaultValue);
	}

	public static void setStringPref(Context context, String key, String value) {
		SharedPreferences.Editor editor = getSharedPref(context).edit();
		editor.putString(key, value);
		editor.apply();

	}

	public static void setStringPrefSync(Context context, String key, String value) {
		SharedPreferences.Editor editor = getSharedPref(context).edit();
		editor.putString(key, value);
		// commit() writes to disk on the calling thread, and its boolean result is discarded here.
		editor.commit();
	}

	public static void setIntPrefSync(Context context, String key, int value) {
		SharedPreferences.Editor editor = getSharedPref(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void setLongPref(Context context, String key, long value) {
		SharedPreferences.Editor editor = getSharedPref(context).edit();
		editor.putLong(key, value);
		editor.apply();
	}

	private static long getLongPref(Context context, String key, long defaultValue) {
		return getSharedPref(context).getLong(key, defaultValue);
	}

	/**
	 * A missing key reads as 0.
	 */
	public static long getLongPref(Context context, String key) {
		return getLongPref(context, key, DEFAULT_INT_VALUE);
	}

	public static void setIntPref(Context context, String key, int value) {
		SharedPreferences.Editor editor = getSharedPref(context).edit();
		editor.putInt(key, value);
		editor.apply();
	}


	public static int getIntPref(Context context, String key) {
		return getSharedPref(context).getInt(key, DEFAULT_INT_VALUE);
	}
}
