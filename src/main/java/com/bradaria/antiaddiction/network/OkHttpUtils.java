/*
 * Runs HTTP requests asynchronously on one shared OkHttp client and hands each outcome to a
 * Callback on the main thread. post and get expect a JSON envelope: a "code" of "0" yields the
 * "obj" object as success, and any other code yields onFailed with "msg". getV2 passes the whole
 * JSON object as success. A request that fails at the transport level is retried once, blocking,
 * on the OkHttp thread. Failures carry the HTTP status, the envelope code, or the local codes
 * -100000 for JSON errors and -200000 for a failed retry.
 */
package com.bradaria.antiaddiction.network;

import android.os.Handler;
import android.os.Looper;

import com.bradaria.antiaddiction.network.callback.Callback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * okhttp封装
 */
public class OkHttpUtils {

    /**
     * Applied in seconds to both connecting and reading; the write timeout is left at the client
     * default.
     */
    private static final long NETWORK_CONNECT_TIMEOUT = 5L;

    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client serves every request, so all calls share its connection pool and dispatcher.
     */
    private static OkHttpClient mHttp = new OkHttpClient.Builder()
            .connectTimeout(NETWORK_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(NETWORK_CONNECT_TIMEOUT,TimeUnit.SECONDS)
            .build();

    /**
     * Bound to the main looper, so every callback method runs on the main thread rather than the
     * OkHttp worker.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String TAG_OKHTTP = "okhttpclient";

    /**
     * Local failure codes are kept as strings so they share the code parameter with server codes
     * and HTTP statuses.
     */
    private static final String UNKNOWN_JSON_PARSE_ERROR = "-100000";
    private static final String UNKNOWN_NETWORK_CONNECTION_ERROR = "-200000";


    /**
     * 适用于标准返回Post请求
     */
    static void post(String url, RequestBody requestBody, final Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        mHttp.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // The call is cloned and run once more, blocking this OkHttp thread. That
                // attempt's response is handled as onResponse does, or its exception is reported
                // as -200000.
                try {
                    // The clone is required because an OkHttp Call can be executed only once, and
                    // execute() blocks until the retry finishes.
                    Response response = call.clone().execute();
                    // The retry's response goes through the same handling, and an IOException
                    // thrown there while reading the body is also caught below.
                    onResponse(call, response);
                } catch (IOException retryError) {
                    sendOnFailedMessage(callback, UNKNOWN_NETWORK_CONNECTION_ERROR, retryError.toString());
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        // Only status 200 is parsed, so any other 2xx status sends neither a
                        // success nor a failure.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            // string() reads the whole body and closes it, so this branch needs no
                            // explicit close.
                            JSONObject jObj = new JSONObject(response.body().string());
                            String code = jObj.getString("code");
                            // getString coerces a numeric value, so both 0 and "0" in the JSON
                            // count as success.
                            if ("0".equals(code)) {
                                // A missing or non-object obj throws JSONException, which is
                                // reported as -100000 even though the code was 0.
                                JSONObject data = jObj.getJSONObject("obj");
                                sendOnSuccMessage(callback, data);
                            } else {
                                String msg = jObj.getString("msg");
                                sendOnFailedMessage(callback, code, msg);
                            }
                        }
                    } catch (JSONException e) {
                        sendOnFailedMessage(callback, UNKNOWN_JSON_PARSE_ERROR, e.toString());
                    }
                } else {
                    // For example, a 404 response becomes onFailed("404", reason phrase).
                    sendOnFailedMessage(callback, "" + response.code(), response.message());
                    // The unread body is closed here to release the connection.
                    response.close();
                }
            }
        });
    }


    /**
     * 适用于标准返回Get请求
     */
    public static void get(String url, final Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        mHttp.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // Same single blocking retry through a clone as in post.
                try {
                    Response response = call.clone().execute();
                    onResponse(call, response);
                } catch (IOException retryError) {
                    sendOnFailedMessage(callback, UNKNOWN_NETWORK_CONNECTION_ERROR, retryError.toString());
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            JSONObject jObj = new JSONObject(response.body().string());
                            String code = jObj.getString("code");
                            if ("0".equals(code)) {
                                JSONObject data = jObj.getJSONObject("obj");
                                sendOnSuccMessage(callback, data);
                            } else {
                                String msg = jObj.getString("msg");
                                sendOnFailedMessage(callback, code, msg);
                            }
                        }
                    } catch (JSONException e) {
                        sendOnFailedMessage(callback, UNKNOWN_JSON_PARSE_ERROR, e.toString());
                    }
                } else {
                    sendOnFailedMessage(callback, "" + response.code(), response.message());
                    response.close();
                }
            }
        });
    }

    /**
     * 用于没有标准返回体系时使用
     */
    public static void getV2(String url, final Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        mHttp.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                try {
                    Response response = call.clone().execute();
                    onResponse(call, response);
                } catch (IOException retryError) {
                    sendOnFailedMessage(callback, UNKNOWN_NETWORK_CONNECTION_ERROR, retryError.toString());
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            JSONObject jObj = new JSONObject(response.body().string());
                            // There is no envelope check here: any JSON object body counts as
                            // success and is passed whole.
                            sendOnSuccMessage(callback, jObj);
                        }
                    } catch (JSONException e) {
                        sendOnFailedMessage(callback, UNKNOWN_JSON_PARSE_ERROR, e.toString());
                    }
                } else {
                    sendOnFailedMessage(callback, "" + response.code(), response.message());
                    response.close();
                }
            }
        });
    }

    private static void sendOnSuccMessage(final Callback callback, final Object result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked only when the posted task runs on the main thread, so a null callback
                // silently drops the result.
                if (callback != null) {
                    // Callback is used raw, so the result reaches onSucc unchecked, and a type
                    // mismatch would surface as a ClassCastException inside the listener.
                    callback.onSucc(result);
                }
            }
        });
    }

    private static void sendOnFailedMessage(final Callback callback, final String code, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Posted the same way as the success path, so failures also arrive on the main
                    // thread, in order with other posted tasks.
                    callback.onFailed(code, msg);
                }
            }
        });
    }
}
