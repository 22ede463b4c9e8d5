/*
 * Sends real-name verification and status queries to the anti-addiction service and reports the
 * results through the open Callback. auth and status both start from params, which adds the game
 * id, secret and user id, then hand the JSON to post. post builds the URL from the service's base
 * URL and route table, sends the request on the shared OkHttp client and unwraps the reply.
 * Success and failure are both posted through mHandler, so the callbacks run on the main thread.
 */
package com.bradaria.sdkplay.net.vo;

import android.os.Handler;
import android.os.Looper;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.AntiAddictionService;
import com.bradaria.newsdkplay.services.AntiAddictionServiceApi;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.sdkplay.net.OkHttpUtils;
import com.bradaria.sdkplay.open.callback.Callback;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Old real-name service (the routes of antiAddictionService). The envelope is
 * {code, msg, obj} with obj as JSON text; callbacks run on the main thread.
 */
public class RealnameVo {

    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Local error codes are negative to keep them apart from server codes; the JSON one covers an
     * unparsable body, a missing envelope field or a bad obj.
     */
    private static final String UNKNOWN_JSON_PARSE_ERROR = "-100000";
    private static final String UNKNOWN_NETWORK_CONNECTION_ERROR = "-200000";

    /**
     * 实名认证
     */
    public static void auth(String realName, String idCard, String userId, Callback callback) {
        // The common fields go in first, then the name and ID number; a failed put is printed and
        // the request still goes out.
        JSONObject jsonObject = params(userId);
        try {
            jsonObject.put("real_name", realName);
            jsonObject.put("id_card", idCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(AntiAddictionServiceApi.RealNameAuth, jsonObject, callback);
    }

    /**
     * 实名认证状态查询，obj 含 authed、forced、age
     */
    public static void status(String userId, Callback callback) {
        post(AntiAddictionServiceApi.RealNameAuthStatus, params(userId), callback);
    }

    /**
     * Builds a new object on each call, so the fields auth adds never reach another request.
     */
    private static JSONObject params(String userId) {
        InitService initService = SDKServicesManager.getInstance().initService();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id", initService.getClientId());
            jsonObject.put("game_secret", initService.getClientSecret());
            jsonObject.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private static void post(AntiAddictionServiceApi api, JSONObject jsonObject, final Callback callback) {
        AntiAddictionService service = SDKServicesManager.getInstance().antiAddictionService();
        // The route is looked up in the service's URL map by the enum constant's name.
        String url = service.getBaseUrl() + service.getUrls().get(api.name());
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(OkHttpUtils.JSON, String.valueOf(jsonObject)))
                .build();
        // Creates the shared client lazily, so OkHttpUtils.cancelAll also cancels these calls.
        if (OkHttpUtils.okHttpClient == null) {
            OkHttpUtils.okHttpClient = new OkHttpClient();
        }
        OkHttpUtils.okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // Every IOException is reported as the network error code with its message; there
                // is no separate disconnect case here.
                sendOnFailedMessage(callback, UNKNOWN_NETWORK_CONNECTION_ERROR, e.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                try {
                    // Error replies carry the same envelope, so the body is read for any status.
                    JSONObject jObj = new JSONObject(response.body().string());
                    String code = jObj.getString("code");
                    // Both must hold for success: HTTP 200 with code "0". For example, 200 with
                    // code "1" or 400 with code "0" goes to failed with the body's code and msg.
                    if (response.code() == HttpURLConnection.HTTP_OK && "0".equals(code)) {
                        // obj is JSON text and is parsed a second time; a missing or non-JSON obj
                        // ends in the parse error code.
                        final JSONObject obj = new JSONObject(jObj.getString("obj"));
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.succeed(obj);
                            }
                        });
                    } else {
                        sendOnFailedMessage(callback, code, jObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    sendOnFailedMessage(callback, UNKNOWN_JSON_PARSE_ERROR, e.toString());
                }
            }
        });
    }

    /**
     * Posts failed to the main thread, for server codes and local codes alike.
     */
    private static void sendOnFailedMessage(final Callback callback, final String code, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.failed(code, msg);
            }
        });
    }
}
