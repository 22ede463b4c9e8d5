package com.bradaria.android.quickGameBox;

import android.content.Context;

import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * Network check for the JS bridge. init must run first; until then isNetworkConnected returns false.
 */
public class NetWorkUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean isNetworkConnected() {
        return CommonUtils.isNetworkConnected(context);
    }
}
