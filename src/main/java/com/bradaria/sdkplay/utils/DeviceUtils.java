package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUtils {

    private static final String PREFERENCES_NAME = "bradaria_device";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    /**
     * Rounds to the nearest pixel, e.g. 270 dp at density 3.0 gives 810 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same for
     * this install.
     */
    public static synchronized String getDeviceToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_DEVICE_TOKEN, "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_TOKEN, token).commit();
        }
        return token;
    }
}
