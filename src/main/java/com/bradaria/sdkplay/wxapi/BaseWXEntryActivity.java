/*
 * Receives the WeChat SDK's callback intent, sorts authorization responses by error code, and
 * after a successful login sends the returned authorization code to the SDK login server over HTTP
 * to get tokens. onCreate and onNewIntent both pass the intent to the WeChat API held by
 * initService, which calls back onReq or onResp on this activity. onResp picks the guest-binding
 * request or the plain login request from initService.isBindGuest(). Both requests enqueue an
 * asynchronous OkHttp call whose callback parses the JSON reply and hands the tokens to
 * loginService. The activity finishes right after dispatch, so the network callbacks run after
 * finish() has been called.
 */
package com.bradaria.sdkplay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.config.SDKStringConfig;
import com.bradaria.sdkplay.net.OkHttpUtils;
import com.bradaria.sdkplay.net.TokenUtils;
import com.bradaria.sdkplay.utils.UiUtil;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Looked up from the services manager in onCreate; every other method here assumes these are
     * already set.
     */
    private InitService initService;
    private LoginService loginService;
    private ExceptionHandler exceptionHandler;

    /**
     * Matched against resp.getType(): only the login value starts a token request, and the share
     * value suppresses the cancel toast.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    /**
     * The WeChat API from initService parses the intent and dispatches to onReq or onResp on this
     * handler.
     */
    private void handleIntent(Intent intent) {
        Log.w("BaseWXEntryActivity","handleIntent========");
        initService.getWeChatApi().handleIntent(intent, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Services must be resolved before handleIntent runs, because onResp reads initService and
        // loginService.
        initService = SDKServicesManager.getInstance().initService();
        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();
        Log.w("BaseWXEntryActivity","onCreate========");
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest callback when the existing activity instance
        // is reused.
        setIntent(intent);
        handleIntent(intent);
        Log.w("BaseWXEntryActivity","onNewIntent========");
    }

    @Override
    public void onReq(BaseReq req) {
        Log.w("BaseWXEntryActivity","onReq========");
        // Incoming requests are not processed; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.w("BaseWXEntryActivity","onResp========" + resp.errCode + "||" + resp.errStr);
        // Runs before the switch, so the dialog is dismissed for success, denial, cancel and
        // unrecognised codes alike.
        LoadingDialog.close();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.w("BaseWXEntryActivity","ERR_OK========");
                if(resp.getType() == RETURN_MSG_TYPE_LOGIN){  // get access token
                    Log.w("BaseWXEntryActivity","RETURN_MSG_TYPE_LOGIN========");
                    // The cast is valid only for login responses, which is why it sits inside the
                    // type check; the one-time code is sent to the server as platformId.
                    String code = ((SendAuth.Resp) resp).code;
                    // In guest-binding mode the bind endpoint is called with the current access
                    // token; otherwise a fresh login request is made.
                    if(initService.isBindGuest()){
                        bindGuestGetTokenNew(code);
                    }else{
                        getTokenNew(code);
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.w("BaseWXEntryActivity","ERR_AUTH_DENIED========");
                UiUtil.showToast("wechat user denied");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.w("BaseWXEntryActivity","ERR_USER_CANCEL========");
                // Cancelled shares stay silent; any other cancelled response type shows the
                // login-cancel prompt.
                if(RETURN_MSG_TYPE_SHARE != resp.getType()){
                    UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_CANCEL);
                }
                finish();
                break;
            default:
                break;
        }

        // Every outcome closes the activity here, while any HTTP request started above keeps
        // running on OkHttp's threads.
        finish();
    }

    /**
     * Posts the authorization code to the login endpoint and, on a good reply, stores the WeChat
     * ids and reports the session to loginService; it returns before any reply arrives.
     */
    private void getTokenNew(String platformId) {
        Log.w("BaseWXEntryActivity","getTokenNew========");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", "WeChat");
            jsonObject.put("platformId", platformId);
            jsonObject.put("password", "");
            jsonObject.put("appId", initService.getClientId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Falls back to a fixed host when initService has no login host configured.
        String hostUrl = (initService.getSDKLoginHost()==null)?"https://login-test.example":initService.getSDKLoginHost();
        String url = hostUrl + "/simba-sdk/api/v1/login";
        RequestBody body = RequestBody.create(OkHttpUtils.JSON, String.valueOf(jsonObject));
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // Creates the shared client lazily so that both request paths reuse one OkHttpClient.
        if (OkHttpUtils.okHttpClient == null) {
            OkHttpUtils.okHttpClient = new OkHttpClient();
        }

        OkHttpUtils.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                Log.w("BaseWXEntryActivity","onFailure========" + e);
                // When this callback fires after onResp's finish(), isFinishing() is true and the
                // close is skipped.
                if (!BaseWXEntryActivity.this.isFinishing()) {
                    LoadingDialog.close();
                }
                // The callback runs off the main thread and this activity may already be
                // finishing, so the toast is posted through the activity held by initService.
                if (initService.getActivity()!= null){
                    initService.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_FAIL);
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                Log.w("BaseWXEntryActivity","onResponse========");
                try {
                    // Expected reply: top-level subject, accessToken, refreshToken and
                    // serviceTokens, plus a payload string holding JSON with openId and unionId;
                    // any missing key throws JSONException, which goes to exceptionHandler.
                    JSONObject resultJsonObject = new JSONObject(response.body().string());
                    JSONObject payload = new JSONObject(resultJsonObject.getString("payload"));
                    String userId = resultJsonObject.getString("subject");

                    TokenUtils.setWeChatOpenID(payload.getString("openId"));
                    TokenUtils.setWeChatUnionID(payload.getString("unionId"));

                    loginService.onLoginSuccess(userId, resultJsonObject.getString("accessToken"), resultJsonObject.getString("refreshToken"),
                            resultJsonObject.getString("serviceTokens"), "WeChat");
                    // Passes the second underscore-separated segment of subject, for example
                    // "wx_12345" gives "12345".
                    String[] simbaToken = userId.split("_");
                    loginService.thirdPartLoginSuccess(simbaToken[1]);
                } catch (JSONException e) {
                    Log.w("getTokenNew", e.toString());
                    exceptionHandler.handle(e);
                }
            }
        });

    }

    /**
     * Same flow as getTokenNew, but it calls the bind-guest endpoint, sends the device id and an
     * empty payload, and authenticates with the current SDK access token as a bearer header.
     */
    private void bindGuestGetTokenNew(String platformId) {
        Log.w("bindGuestGetTokenNew","bindGuestGetTokenNew========");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", loginService.getDeviceId());
            jsonObject.put("source", "WeChat");
            jsonObject.put("platformId", platformId);
            jsonObject.put("password", "");
            jsonObject.put("appId", initService.getClientId());
            jsonObject.put("payload", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String hostUrl = (initService.getSDKLoginHost()==null)?"https://login-test.example":initService.getSDKLoginHost();
        String url = hostUrl + "/simba-sdk/api/v1/bind-guest-user";
        RequestBody body = RequestBody.create(OkHttpUtils.JSON, String.valueOf(jsonObject));
        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer " + loginService.getSDKAccessToken())
                .url(url)
                .post(body)
                .build();
        if (OkHttpUtils.okHttpClient == null) {
            OkHttpUtils.okHttpClient = new OkHttpClient();
        }

        OkHttpUtils.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                Log.w("bindGuestGetTokenNew","onFailure========" + e);
                if (!BaseWXEntryActivity.this.isFinishing()) {
                    LoadingDialog.close();
                }
                if (initService.getActivity() != null) {
                    initService.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_FAIL);
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                Log.w("bindGuestGetTokenNew","onResponse========");
                try {
                    JSONObject resultJsonObject = new JSONObject(response.body().string());
                    // A reply containing a code field is handled as an error. Code 10005 gets its
                    // own message, any other code gets a generic binding-error message, and no
                    // tokens are stored in either case.
                    if(resultJsonObject.has("code")) {
                        if (resultJsonObject.getString("code").equals("10005")) {
                            initService.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(initService.getActivity(), "该第三方账户已经注册过游戏，无法使用该账户绑定。", Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            initService.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(initService.getActivity(), "绑定账号出错", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }else{
                        // Without a code field the reply is parsed exactly as in getTokenNew.
                        JSONObject payload = new JSONObject(resultJsonObject.getString("payload"));
                        String userId = resultJsonObject.getString("subject");

                        TokenUtils.setWeChatOpenID(payload.getString("openId"));
                        TokenUtils.setWeChatUnionID(payload.getString("unionId"));

                        loginService.onLoginSuccess(userId, resultJsonObject.getString("accessToken"), resultJsonObject.getString("refreshToken"),
                                resultJsonObject.getString("serviceTokens"), "WeChat");
                        String[] simbaToken = userId.split("_");
                        loginService.thirdPartLoginSuccess(simbaToken[1]);
                    }
                } catch (JSONException e) {
                    Log.w("getTokenNew", e.toString());
                    exceptionHandler.handle(e);
                }
            }
        });

    }

}
