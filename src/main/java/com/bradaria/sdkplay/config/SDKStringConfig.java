/*
 * Holds a few user-facing messages read from string resources by name. Each constant is looked up
 * once, when the class is first initialized, through the Context returned by SDKServicesManager.
 * That Context must already be available the first time any constant is touched, and the values
 * are not read again afterwards.
 */
package com.bradaria.sdkplay.config;

import android.content.Context;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.sdkplay.utils.CommonUtils;

public final class SDKStringConfig {
    public static final String NETWORK_UNAVAILABLE = getStringByName("bradaria_network_unavailable");
    public static final String HINT_LOGIN_LOADING = getStringByName("bradaria_hint_login_loading");
    public static final String PROMPT_LOGIN_CANCEL = getStringByName("bradaria_prompt_login_cancel");
    public static final String PROMPT_LOGIN_FAIL = getStringByName("bradaria_prompt_login_fail");

    private static String getStringByName(String name) {
        Context activity = SDKServicesManager.getInstance().initService().getActivity();
        return activity.getString(CommonUtils.getResourceByString(activity, name));
    }
}
