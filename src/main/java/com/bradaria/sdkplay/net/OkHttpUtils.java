package com.bradaria.sdkplay.net;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * The SDK's shared OkHttp client. Callers create it lazily when it is still null.
 */
public class OkHttpUtils {

    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static OkHttpClient okHttpClient;

    /**
     * Cancels every queued and running call of the shared client; does nothing before first use.
     */
    public static void cancelAll() {
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
        }
    }
}
