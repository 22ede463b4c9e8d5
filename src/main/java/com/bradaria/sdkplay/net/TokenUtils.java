package com.bradaria.sdkplay.net;

/**
 * Keeps the third-party ids from the last QQ or WeChat sign-in. The WeChat setters are called from
 * OkHttp worker threads, hence volatile.
 */
public class TokenUtils {
    private static volatile String qqOpenID;
    private static volatile String weChatOpenID;
    private static volatile String weChatUnionID;

    public static void setQQOpenID(String openID) {
        qqOpenID = openID;
    }

    public static void setWeChatOpenID(String openID) {
        weChatOpenID = openID;
    }

    public static void setWeChatUnionID(String unionID) {
        weChatUnionID = unionID;
    }
}
