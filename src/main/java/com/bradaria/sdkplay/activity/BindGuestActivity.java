/*
 * Lets a guest account bind to a phone number, WeChat or QQ. onCreate fetches the shared SDK
 * services, hides the WeChat and QQ buttons that loginService disables, creates a Tencent instance
 * when a QQ app id exists, and asks for write-storage permission. clickHandler dispatches on the
 * view id: phone opens GuestPhoneRegisterActivity, and WeChat sends a SendAuth request whose reply
 * is handled elsewhere. QQ runs a login, then a profile fetch, then a POST to the bind-guest-user
 * endpoint; a reply without a code hands the returned tokens to loginService. Close, confirm and
 * Back all cancel bindGuestCallback, and close and confirm end the whole process when the isExit
 * extra is true.
 */
package com.bradaria.sdkplay.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradaria.newsdkplay.app.BindGuestCallback;
import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.config.SDKStringConfig;
import com.bradaria.sdkplay.net.OkHttpUtils;
import com.bradaria.sdkplay.net.TokenUtils;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.PasswordUtils;
import com.bradaria.sdkplay.utils.StringUtils;
import com.bradaria.sdkplay.utils.UiUtil;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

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

/**
 *  游客绑定
 */
@TargetApi(Build.VERSION_CODES.M)
public class BindGuestActivity extends BaseActivity {

    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL = 1000;

    private LoginService loginService;
    private InitService initService;
    private BindGuestCallback bindGuestCallback;
    private ExceptionHandler exceptionHandler;
    /**
     * Read from the "isExit" intent extra and defaults to false. When it is true, close and
     * confirm call System.exit after cancelling the callback.
     */
    private Boolean isExit = false;


    private LinearLayout allBindLayout;
    private RelativeLayout wxBindLayout;
    private RelativeLayout qqBindLayout;

    private Tencent mTencent;
    /**
     * Set true only when a non-empty QQ app id exists, which is also the only case where mTencent
     * is created. QQLogin relies on this guard to avoid a null mTencent.
     */
    private boolean hasQQId = false;
    public boolean isAgree = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isAgree = true;
        // Pending OkHttpUtils requests are cancelled before this screen is built.
        OkHttpUtils.cancelAll();
        super.onCreate(savedInstanceState);

        initService = SDKServicesManager.getInstance().initService();
        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();
        // Fetched once here. The close, confirm and Back paths all call cancel on it when it is
        // non-null.
        bindGuestCallback = loginService.getBindGuestCallback();
        setContentView(CommonUtils.getResourceByLayout(getApplicationContext(),"bradaria_bind_guest_user_act"));
        isExit = getIntent().getBooleanExtra("isExit",false);

        allBindLayout = findViewById(CommonUtils.getResourceById(getApplicationContext(),"all_bind_layout"));
        wxBindLayout = findViewById(CommonUtils.getResourceById(getApplicationContext(),"wechat_bind_layout"));
        qqBindLayout = findViewById(CommonUtils.getResourceById(getApplicationContext(),"qq_bind_layout"));

        // Hidden login options collapse to zero weight
        int layoutWeight = 1;
        // The weight sum starts at 1 for the phone option and gains 1 for each enabled third-party
        // option. With both enabled it is 3; with neither it stays 1, and both hidden layouts get
        // width 0 and weight 0. The new LayoutParams replace whatever params the XML gave those
        // layouts.
        if (loginService.getWXLogin()){
            layoutWeight = layoutWeight + 1;
        }else{
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0;
            wxBindLayout.setLayoutParams(layoutParams);
        }

        if (loginService.getQQLogin()){
            layoutWeight = layoutWeight + 1;
        }else{
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0;
            qqBindLayout.setLayoutParams(layoutParams);
        }

        allBindLayout.setWeightSum(layoutWeight);


        // The Tencent instance uses the application context of initService's activity, not this
        // activity.
        if (!StringUtils.isNullOrEmpty(initService.getQQAppId())){
            hasQQId = true;
            mTencent = Tencent.createInstance(initService.getQQAppId(), initService.getActivity().getApplicationContext());
        }
        requestWrite();
    }

    /**
     * When permission is already held, the flag is set at once. Otherwise the answer arrives
     * asynchronously in onRequestPermissionsResult. A denial leaves PasswordUtils untouched rather
     * than setting it to false.
     */
    private void requestWrite() {
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            BindGuestActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL);
        } else {
            PasswordUtils.setPermission(true);
        }
    }

    public boolean checkPermission(String permission) {
        // Below Android M, permissions are granted at install time, so a declared permission
        // counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked because exactly one permission is requested. The length
        // check covers an interrupted request, which returns an empty array.
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PasswordUtils.setPermission(true);
        }
    }

    /**
     * Shared with LoginActivity. BaseWXEntryActivity tells a login from a bind by
     * initService.isBindGuest().
     */
    public static void wxLogin(Activity activity) {
        InitService initService = SDKServicesManager.getInstance().initService();
        // When WeChat is not installed, the method shows a toast and returns before any request is
        // sent or any loading dialog is shown.
        if (!initService.getWeChatApi().isWXAppInstalled()) {
            UiUtil.showToast(CommonUtils.getResourceByString(activity,"bradaria_prompt_no_wechat_app"));
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for profile access. The state string is echoed back in
        // WeChat's response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        initService.getWeChatApi().sendReq(req);
        // The dialog stays open after this method returns. Nothing in this method closes it.
        LoadingDialog.show(activity,CommonUtils.getResourceByString(activity,"bradaria_hint_wechat_login"));
    }

    @Override
    public void clickHandler(View view) {
        // The close and confirm branches behave identically. System.exit ends the process before
        // finish is reached, so finish runs only when isExit is false.
        if (view.getId() == CommonUtils.getResourceById(getApplicationContext(),"close")) {
            if (bindGuestCallback!=null){
                bindGuestCallback.cancel();
            }
            if (isExit){
                System.exit(0);
            }
            finish();
        }
        if (view.getId() == CommonUtils.getResourceById(getApplicationContext(),"confirm")) {
            if (bindGuestCallback!=null){
                bindGuestCallback.cancel();
            }
            if (isExit){
                System.exit(0);
            }
            finish();
        }
        if (view.getId() == CommonUtils.getResourceById(getApplicationContext(),"phone_bind")) {
            // The registration screen is started from initService's activity rather than from this
            // one.
            loginService.setClickVer(false);
            Intent intent = new Intent();
            intent.setClass(initService.getActivity(), GuestPhoneRegisterActivity.class);
            initService.getActivity().startActivity(intent);
        }

        else if (view.getId() == CommonUtils.getResourceById(getApplicationContext(),"wechat_bind")) {
            loginService.setTouristMode(false);
            // The bind flag must be set before sendReq, because the WeChat response can arrive any
            // time after the request is sent.
            initService.setIsBindGuest(true);
            wxLogin(this);
        }
        else if (view.getId() == CommonUtils.getResourceById(getApplicationContext(),"qq_bind")) {
            // Without a QQ app id, mTencent was never created, so a toast is shown instead of
            // starting a login.
            if (hasQQId){
                loginService.setTouristMode(false);
                QQLogin();
            }else{
                UiUtil.showToast(CommonUtils.getResourceByString(this,"bradaria_prompt_app_not_allow"));
            }
        }
    }

    private void QQLogin() {
        // The dialog is closed by mIUiListener's onComplete, onError and onCancel.
        LoadingDialog.show(this, CommonUtils.getResourceByString(this,"bradaria_hint_qq_login"));
        mTencent.login(this, "all", mIUiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the Tencent SDK with the login listener. Only the
        // 10100 request code paired with the 11101 result code is additionally passed to
        // handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * Receives the QQ login result. It stores the openid and token in mTencent and TokenUtils,
     * then requests the user's profile. The nested listener turns that profile into the bind
     * request.
     */
    private IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            LoadingDialog.close();
            JSONObject jsonResponse = (JSONObject) response;
            try {
                // getString throws JSONException when a key is missing. That exception is only
                // printed at the outer catch, so no bind is attempted, and the dialog is already
                // closed by then.
                final String openID = jsonResponse.getString("openid");
                String accessToken = jsonResponse.getString("access_token");
                String expires = jsonResponse.getString("expires_in");

                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                TokenUtils.setQQOpenID(openID);

                QQToken qqToken = mTencent.getQQToken();
                UserInfo userInfo = new UserInfo(getApplicationContext(), qqToken);
                IUiListener listener = new IUiListener() {
                    @Override
                    public void onComplete(final Object profile) {
                        // The body sends the QQ access token as "password" and the profile object
                        // as "qqInfo". A JSONException here is only printed, so the request still
                        // goes out with whatever fields were put before the failure.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("deviceId", loginService.getDeviceId());
                            jsonObject.put("source", "QQ");
                            jsonObject.put("platformId", openID);
                            jsonObject.put("password", accessToken);
                            jsonObject.put("qqInfo", profile);
                            jsonObject.put("appId", initService.getClientId());
                            jsonObject.put("payload", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // When the SDK login host is null, the request goes to the fixed test host
                        // instead.
                        StringBuilder urlBuilder = new StringBuilder((initService.getSDKLoginHost() == null ? "https://login-test.example" : initService.getSDKLoginHost()) + "/simba-sdk/api/v1/bind-guest-user");

                        RequestBody requestBody = RequestBody.create(OkHttpUtils.JSON, String.valueOf(jsonObject));
                        // The Bearer header carries the SDK access token loginService already
                        // holds for the guest, which identifies the account being bound.
                        Request request = new Request.Builder().addHeader("Authorization", "Bearer " + loginService.getSDKAccessToken()).url(urlBuilder.toString()).post(requestBody).build();
                        // Creates the shared client lazily when OkHttpUtils has not yet built one.
                        if (OkHttpUtils.okHttpClient == null) {
                            OkHttpUtils.okHttpClient = new OkHttpClient();
                        }
                        // OkHttp runs these callbacks on a background thread, which is why every
                        // toast below is posted through runOnUiThread.
                        OkHttpUtils.okHttpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                                // The dialog is closed only while this activity is still alive.
                                // The failure toast goes through initService's activity.
                                if (!isFinishing()) {
                                    LoadingDialog.close();
                                }
                                if (initService.getActivity() != null){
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
                                try {
                                    // The body can be read only once. A parse failure, or a
                                    // missing field below, falls through to exceptionHandler.
                                    JSONObject jsonObject = new JSONObject(response.body().string());
                                    // Any "code" key marks an error. Code "10005" shows a message
                                    // that this third-party account has already registered the
                                    // game and cannot be used to bind; any other code shows a
                                    // generic bind error.
                                    if (jsonObject.has("code")) {
                                            if (jsonObject.getString("code").equals("10005")) {
                                                initService.getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(initService.getActivity(),"该第三方账户已经注册过游戏，无法使用该账户绑定。",Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }else{
                                                initService.getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(initService.getActivity(),"绑定账号出错",Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                    } else {
                                        String subject = jsonObject.getString("subject");
                                        String refreshToken = jsonObject.getString("refreshToken");
                                        String serviceTokens = jsonObject.getString("serviceTokens");
                                        // The access token passed here is the QQ token captured
                                        // from the login response. The login source is recorded as
                                        // "QQ".
                                        loginService.onLoginSuccess(subject, accessToken, refreshToken, serviceTokens, "QQ");
                                        // The subject is split on "_" and its second segment is
                                        // taken, so "a_b" gives "b". A subject without "_" throws
                                        // ArrayIndexOutOfBoundsException, which goes to
                                        // exceptionHandler after onLoginSuccess has already run.
                                        loginService.thirdPartLoginSuccess(subject.split("_")[1]);
                                    }
                                }catch (Exception e){
                                    exceptionHandler.handle(e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(UiError uiError) {
                        // This profile-fetch failure path does not touch the dialog, since the
                        // outer onComplete already closed it.
                        UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_FAIL);
                    }

                    @Override
                    public void onCancel() {
                        UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_CANCEL);
                    }

                    @Override
                    public void onWarning(int code) {
                        UiUtil.showToast("QQ登录警告：" + code);
                    }
                };
                userInfo.getUserInfo(listener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            LoadingDialog.close();
            UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_FAIL);
        }

        @Override
        public void onCancel() {
            LoadingDialog.close();
            UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_CANCEL);
        }

        @Override
        public void onWarning(int code) {
            // Unlike onError and onCancel, this warning path leaves the loading dialog as it is.
            UiUtil.showToast("QQ登录警告：" + code);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels bindGuestCallback and never ends the process, even when isExit is set.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            if (bindGuestCallback != null) bindGuestCallback.cancel();
            // super is skipped, so Android's default Back handling does not also run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
