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
	private SharedPreferences m_File;

	private static HashMap<String, ConfigUtils> S_CONFIGS = new HashMap<String, ConfigUtils>();

	public static ConfigUtils getConfig() {
		Context activity = SDKServicesManager.getInstance().initService().getActivity();
		return getConfig(activity.getPackageName());
	}

	public static ConfigUtils getConfig(String aFileName) {
		String key = aFileName;
		if (S_CONFIGS.containsKey(key))
			return S_CONFIGS.get(key);
		ConfigUtils cfg = new ConfigUtils(aFileName);
		S_CONFIGS.put(key, cfg);
		return cfg;
	}

	public ConfigUtils(String aFileName) {
		Context activity = SDKServicesManager.getInstance().initService().getActivity();
		m_File = activity.getSharedPreferences(aFileName,
				Context.MODE_PRIVATE);
	}

	// 设置字符串
	public void setProperty(String key, String value) {
		SharedPreferences.Editor spe = m_File.edit();
		spe.putString(key, value);
		spe.commit();

	}

	public void setProperty(String key, boolean value) {
		SharedPreferences.Editor spe = m_File.edit();
		spe.putBoolean(key, value);
		spe.commit();
	}

	public void setProperty(String key, int value) {
		SharedPreferences.Editor spe = m_File.edit();
		spe.putInt(key, value);
		spe.commit();
	}

	public void setProperty(String key, long value) {
		SharedPreferences.Editor spe = m_File.edit();
		spe.putLong(key, value);
		spe.commit();
	}



	public void setProperty(String key, float value) {
		SharedPreferences.Editor spe = m_File.edit();
		spe.putFloat(key, value);
		spe.commit();
	}

	// 获取Property接口
	public String getPropertyAsString(String aKey, String aDefVaule) {
		return m_File.getString(aKey, aDefVaule);
	}


	public boolean getPropertyAsBool(String aKey, boolean aDefVaule) {
		return m_File.getBoolean(aKey, aDefVaule);
	}


	public int getPropertyAsInt(String aKey, int aDefVaule) {
		return m_File.getInt(aKey, aDefVaule);
	}


	public long getPropertyAsLong(String aKey, long aDefVaule) {
		return m_File.getLong(aKey, aDefVaule);
	}


	public float getPropertyAsFloat(String aKey, float aDefVaule) {
		return m_File.getFloat(aKey, aDefVaule);
	}
}
