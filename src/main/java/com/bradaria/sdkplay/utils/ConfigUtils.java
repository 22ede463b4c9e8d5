/*
 * Wraps one SharedPreferences file per file name and caches the wrappers in a static map, so
 * repeated getConfig calls with the same name share one instance. getConfig() with no argument
 * uses the current Activity's package name as the file name. The constructor obtains that Activity
 * from SDKServicesManager and opens the file in private mode. Each setter writes a single key and
 * commits at once; each getter returns the stored value or the given default.
 */
package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradaria.newsdkplay.app.SDKServicesManager;

import java.util.HashMap;

/**
 * 功能描述:
 * <p/>
 * <p>1. 存储sp的工具类.</p>
 */
public class ConfigUtils {
	private SharedPreferences mPreferences;

	/**
	 * Keyed by file name; entries are never removed, and an instance built directly with the
	 * public constructor is not added.
	 */
	private static HashMap<String, ConfigUtils> S_CONFIGS = new HashMap<String, ConfigUtils>();

	public static ConfigUtils getConfig() {
		Context activity = SDKServicesManager.getInstance().initService().getActivity();
		return getConfig(activity.getPackageName());
	}

	public static ConfigUtils getConfig(String fileName) {
		if (S_CONFIGS.containsKey(fileName))
			return S_CONFIGS.get(fileName);
		ConfigUtils cfg = new ConfigUtils(fileName);
		S_CONFIGS.put(fileName, cfg);
		return cfg;
	}

	public ConfigUtils(String fileName) {
		Context activity = SDKServicesManager.getInstance().initService().getActivity();
		mPreferences = activity.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
	}

	// 设置字符串
	public void setProperty(String key, String value) {
		SharedPreferences.Editor spe = mPreferences.edit();
		spe.putString(key, value);
		// commit writes synchronously, so the value is stored before setProperty returns.
		spe.commit();

	}

	public void setProperty(String key, boolean value) {
		SharedPreferences.Editor spe = mPreferences.edit();
		spe.putBoolean(key, value);
		spe.commit();
	}

	public void setProperty(String key, int value) {
		SharedPreferences.Editor spe = mPreferences.edit();
		spe.putInt(key, value);
		spe.commit();
	}

	public void setProperty(String key, long value) {
		SharedPreferences.Editor spe = mPreferences.edit();
		spe.putLong(key, value);
		spe.commit();
	}



	public void setProperty(String key, float value) {
		SharedPreferences.Editor spe = mPreferences.edit();
		spe.putFloat(key, value);
		spe.commit();
	}

	// 获取Property接口
	public String getPropertyAsString(String key, String defValue) {
		// A key stored under another type makes the SharedPreferences getters throw
		// ClassCastException instead of returning defValue.
		return mPreferences.getString(key, defValue);
	}


	public boolean getPropertyAsBool(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}


	public int getPropertyAsInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}


	public long getPropertyAsLong(String key, long defValue) {
		return mPreferences.getLong(key, defValue);
	}


	public float getPropertyAsFloat(String key, float defValue) {
		return mPreferences.getFloat(key, defValue);
	}
}
