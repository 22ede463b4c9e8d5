package com.bradaria.sdkplay.net;

import android.os.Handler;
import android.os.Looper;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.PayService;
import com.bradaria.newsdkplay.services.PayServiceApi;
import com.bradaria.sdkplay.utils.CommonUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 统一管理业务逻辑的请求接口
 */
public class ApiRequest {

    /**
     * OkHttp calls back on worker threads; posting through this handler makes every callback run
     * on the main thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Negative codes keep local errors apart from server codes and HTTP statuses.
     */
    private static final String UNKNOWN_JSON_PARSE_ERROR = "-100000";
    private static final String UNKNOWN_NETWORK_CONNECTION_ERROR = "-200000";

    /**
     * The login service sends the code and calls back on the UI thread; success passes null.
     */
    public static void getVerifyCode(String phone, Callback<JSONObject> callback) {
        if (!CommonUtils.isNetworkConnected(SDKServicesManager.getInstance().initService().getActivity())) {
            sendOnNetworkDisconnect(callback);
            return;
        }
        SDKServicesManager.getInstance().loginService().sendVerifyCode(phone, callback);
    }

    public static void alipayPay(RequestBody form, Callback<JSONObject> callback) {
        post(payUrl(PayServiceApi.AlipayPay), form, Headers.of(), callback);
    }

    public static void wechatPay(RequestBody form, Callback<JSONObject> callback) {
        post(payUrl(PayServiceApi.WeChatPay), form, Headers.of(), callback);
    }

    public static void qpayPay(RequestBody form, Callback<JSONObject> callback) {
        post(payUrl(PayServiceApi.QQPay), form, Headers.of(), callback);
    }

    /**
     * Same device again gives the same username and password.
     */
    public static void createUniqueTourist(RequestBody form, String deviceToken, Callback<JSONObject> callback) {
        post(SDKServicesManager.getInstance().payService().getBaseUrl() + "/iceapi/v1/tourist/create", form,
                Headers.of("Device-Token", deviceToken), callback);
    }

    public static String payUrl(PayServiceApi api) {
        PayService payService = SDKServicesManager.getInstance().payService();
        return payService.getBaseUrl() + payService.getUrls().get(api.name());
    }

    /**
     * 适用于标准返回Post请求
     * The response must use the envelope {code, msg, obj}. Code "0" passes obj to onSucc, whether
     * obj is an object or JSON text; any other code passes code and msg to onFailed. A non-2xx
     * status passes the HTTP code and reason phrase to onFailed.
     */
    public static void post(String url, RequestBody requestBody, Headers headers, final Callback<JSONObject> callback) {
        if (!CommonUtils.isNetworkConnected(SDKServicesManager.getInstance().initService().getActivity())) {
            sendOnNetworkDisconnect(callback);
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .headers(headers)
                .post(requestBody)
                .build();
        // Shared with the other SDK requests, so OkHttpUtils.cancelAll covers these too.
        if (OkHttpUtils.okHttpClient == null) {
            OkHttpUtils.okHttpClient = new OkHttpClient();
        }
        OkHttpUtils.okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                    sendOnNetworkDisconnect(callback);
                } else {
                    sendOnFailedMessage(callback, UNKNOWN_NETWORK_CONNECTION_ERROR, e.getMessage());
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jObj = new JSONObject(response.body().string());
                        String code = jObj.getString("code");
                        if ("0".equals(code)) {
                            sendOnSuccMessage(callback, new JSONObject(jObj.getString("obj")));
                        } else {
                            sendOnFailedMessage(callback, code, jObj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        sendOnFailedMessage(callback, UNKNOWN_JSON_PARSE_ERROR, e.toString());
                    }
                } else {
                    sendOnFailedMessage(callback, "" + response.code(), response.message());
                }
            }
        });
    }

    private static void sendOnSuccMessage(final Callback<JSONObject> callback, final JSONObject result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucc(result);
            }
        });
    }

    private static void sendOnFailedMessage(final Callback<JSONObject> callback, final String code, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(code, msg);
            }
        });
    }

    private static void sendOnNetworkDisconnect(final Callback<JSONObject> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onNetworkDisconnect();
            }
        });
    }
}
