package com.bradaria.sdkplay.utils;

import android.content.Context;

import com.bradaria.newsdkplay.app.SDKServicesManager;

public class ChannelUtils {

    /**
     * The bradaria_channel meta-data, as InitService read it at SDK init.
     */
    public static String getChannelName(Context context) {
        return SDKServicesManager.getInstance().initService().getChannel();
    }
}
