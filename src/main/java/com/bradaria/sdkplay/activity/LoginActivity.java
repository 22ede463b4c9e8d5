/*
 * Shows the SDK's account login screen and sends every tap through one handler: account and
 * password login, the saved-account list, tourist login, the registration and password reset
 * screens, and WeChat and QQ sign-in. onCreate takes the login, init and exception services from
 * SDKServicesManager, hides the options that loginService turns off, and creates the Tencent
 * client only when a QQ app id is set. QQ sign-in runs in stages: mTencent.login opens QQ,
 * onActivityResult hands the result to mIUiListener, which stores the token, fetches the profile
 * and calls qqLogin, which posts to the SDK login endpoint and reports success to loginService.
 */
package com.bradaria.sdkplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.config.SDKStringConfig;
import com.bradaria.sdkplay.net.OkHttpUtils;
import com.bradaria.sdkplay.net.TokenUtils;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.PasswordUtils;
import com.bradaria.sdkplay.utils.StringUtils;
import com.bradaria.sdkplay.utils.UiUtil;
import com.bradaria.sdkplay.view.AccountListDialog;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.bradaria.sdkplay.view.PrivacyPolicyDialog;
import com.bradaria.sdkplay.view.TouristLoginDialog;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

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
 * 登录
 * Account login, the saved-account list, tourist login, registration, password reset, WeChat and
 * QQ login. Login success is handled by loginService, which closes the SDK screens.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Set in onCreate from SDKServicesManager; the click handlers, the QQ listeners and qqLogin
     * all use these three.
     */
    private LoginService loginService;
    private InitService initService;
    private ExceptionHandler exceptionHandler;

    /**
     * The name and password fields are read by login(); the checkbox gates each login path through
     * isAgree.
     */
    private EditText mNameEt;
    private EditText mPasEt;
    private CheckBox mAgreementCheck;

    /**
     * Created only when initService has a QQ app id; otherwise it stays null and hasQQId stays
     * false, which clickHandler checks before calling login on it.
     */
    private Tencent mTencent;
    private boolean hasQQId = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initService = SDKServicesManager.getInstance().initService();
        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();
        // The layout and every view id are found by resource name through CommonUtils rather than
        // by R constants.
        setContentView(CommonUtils.getResourceByLayout(getApplicationContext(), "bradaria_login_act"));

        mNameEt = findViewById(CommonUtils.getResourceById(this, "login_name"));
        mPasEt = findViewById(CommonUtils.getResourceById(this, "login_password"));
        mAgreementCheck = findViewById(CommonUtils.getResourceById(this, "privacy_policy_agreement_checkbox"));

        // Every tappable view goes through clickHandler, as close does from the layout.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickHandler(v);
            }
        };
        // Each named view must exist in the layout, since the result of findViewById is used
        // directly.
        for (String id : new String[]{"close", "login", "iv_account_checkout", "tourist_login", "phone_register",
                "fast_register", "forgetPassword", "btn_wechat_login", "btn_qq_login", "privacy_policy_agreement"}) {
            findViewById(CommonUtils.getResourceById(this, id)).setOnClickListener(listener);
        }

        // The tourist button is hidden when loginService turns tourist login off; its listener
        // stays set, but a GONE view cannot be tapped.
        if (!loginService.getTouristLogin()) {
            findViewById(CommonUtils.getResourceById(this, "tourist_login")).setVisibility(View.GONE);
        }

        // Disabled options get width 0 and weight 0, so the remaining options share the row; with
        // both off the row is hidden.
        LinearLayout otherLoginLayout = findViewById(CommonUtils.getResourceById(this, "otherloginLayout"));
        // Counts the enabled third-party options, so it ends as 0, 1 or 2.
        int layoutWeight = 0;
        if (loginService.getWXLogin()) {
            layoutWeight = layoutWeight + 1;
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0;
            findViewById(CommonUtils.getResourceById(this, "wechat_login_layout")).setLayoutParams(layoutParams);
        }
        if (loginService.getQQLogin()) {
            layoutWeight = layoutWeight + 1;
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0;
            findViewById(CommonUtils.getResourceById(this, "qq_login_layout")).setLayoutParams(layoutParams);
        }
        if (layoutWeight == 0) {
            otherLoginLayout.setVisibility(View.GONE);
        } else {
            // The sum equals the number of enabled options, e.g. WeChat on and QQ off gives 1.
            otherLoginLayout.setWeightSum(layoutWeight);
        }

        // The client is built on the application context of the activity that initService holds,
        // not on this screen.
        if (!StringUtils.isNullOrEmpty(initService.getQQAppId())) {
            hasQQId = true;
            mTencent = Tencent.createInstance(initService.getQQAppId(), initService.getActivity().getApplicationContext());
        }
    }

    @Override
    public void clickHandler(View view) {
        // Taps that CommonUtils.isFastClick flags are dropped before any branch runs.
        if (CommonUtils.isFastClick()) return;
        int id = view.getId();
        // Each branch looks up its id by name and compares it with the tapped view; the else-if
        // chain runs at most one branch, and an unmatched id does nothing.
        if (id == CommonUtils.getResourceById(getApplicationContext(), "close")) {
            close();
        } else if (id == CommonUtils.getResourceById(getApplicationContext(), "login")) {
            login();
        } else if (id == CommonUtils.getResourceById(getApplicationContext(), "iv_account_checkout")) {
            // Saved newest last, shown newest first.
            List<User> users = PasswordUtils.queryUsers();
            Collections.reverse(users);
            AccountListDialog.show(this, users);
        } else if (id == CommonUtils.getResourceById(getApplicationContext(), "tourist_login")) {
            if (isAgree()) {
                // The confirmation dialog appears only once the privacy box is checked; the
                // tourist login itself is left to TouristLoginDialog.
                TouristLoginDialog.InitDialog(this, "游客账号只保存在本设备上，更换设备或删除游戏后将无法找回，建议登录后绑定手机号。确定以游客身份登录吗？").show();
            }
        } else if (id == CommonUtils.getResourceById(getApplicationContext(), "phone_register")
                || id == CommonUtils.getResourceById(getApplicationContext(), "fast_register")) {
            // A code must be fetched again on the register screen.
            loginService.setClickVer(false);
            startActivity(new Intent(this, PhoneRegisterActivity.class));
        } else if (id == CommonUtils.getResourceById(getApplicationContext(), "forgetPassword")) {
            loginService.setClickVer(false);
            // Password reset clears the same flag before opening its screen.
            startActivity(new Intent(this, ResetPasswordActivity.class));
        } else if (id == CommonUtils.getResourceById(getApplicationContext(), "btn_wechat_login")) {
            if (isAgree()) {
                // Not a guest bind: BaseWXEntryActivity then logs in with the WeChat code.
                loginService.setTouristMode(false);
                initService.setIsBindGuest(false);
                BindGuestActivity.wxLogin(this);
            }
        } else if (id == CommonUtils.getResourceById(getApplicationContext(), "btn_qq_login")) {
            if (!isAgree()) return;
            // Without a QQ app id, only a toast is shown.
            if (hasQQId) {
                loginService.setTouristMode(false);
                // The loading dialog stays up until mIUiListener closes it in onComplete, onError
                // or onCancel; onWarning leaves it open.
                LoadingDialog.show(this, CommonUtils.getResourceByString(this, "bradaria_hint_qq_login"));
                // The second argument is the requested scope; the result comes back through
                // onActivityResult.
                mTencent.login(this, "all", mIUiListener);
            } else {
                UiUtil.showToast(CommonUtils.getResourceByString(this, "bradaria_prompt_app_not_allow"));
            }
        } else if (id == CommonUtils.getResourceById(getApplicationContext(), "privacy_policy_agreement")) {
            PrivacyPolicyDialog.InitDialog(this).show();
        }
    }

    /**
     * Shows a toast and returns false when the privacy checkbox is unchecked; every caller stops
     * on false.
     */
    private boolean isAgree() {
        if (!mAgreementCheck.isChecked()) {
            UiUtil.showToast("登录前请先阅读并同意《隐私政策》");
            return false;
        }
        return true;
    }

    /**
     * Checks run in order (empty account, empty password, then agreement), so the user sees one
     * toast at a time; only after all pass is the loading dialog shown and loginService.login
     * called.
     */
    private void login() {
        String name = mNameEt.getText().toString();
        String pwd = mPasEt.getText().toString();
        if (name.equals("")) {
            UiUtil.showToast("请输入账号");
            return;
        } else if (pwd.equals("")) {
            UiUtil.showToast(CommonUtils.getResourceByString(this, "bradaria_prompt_password_null"));
            return;
        }
        if (!isAgree()) return;
        LoadingDialog.show(this, SDKStringConfig.HINT_LOGIN_LOADING);
        // Phone accounts have 11 characters; guest accounts are "guest"-prefixed.
        loginService.setLoginSource(name.length() == 11 ? "Simba" : "Guest");
        // For example, an 11-character account is sent as "Simba" and a 10-character one as
        // "Guest". Errors thrown while starting the login go to exceptionHandler.
        try {
            loginService.login(name, pwd);
        } catch (Exception e) {
            exceptionHandler.handle(e);
        }
    }

    /**
     * Tells the registered login callback, if there is one, that login was cancelled, then
     * finishes this screen; used by the close button and the back key.
     */
    private void close() {
        if (loginService.getLoginCallback() != null) {
            loginService.getLoginCallback().cancel();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Tencent call below runs for every request code, with the same listener the QQ tap
        // used.
        super.onActivityResult(requestCode, resultCode, data);
        // QQ login results must be passed back through the SDK for mIUiListener to be called.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
    }

    /**
     * As in BindGuestActivity: the QQ login result is saved into the client, then the user profile
     * is fetched and posted to the SDK login endpoint.
     */
    private IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The loading dialog from the QQ tap is closed before any parsing, so it is gone even
            // when parsing fails.
            LoadingDialog.close();
            // The response is taken as a JSONObject with openid, access_token and expires_in; a
            // missing key throws JSONException, which is only printed, and the sign-in stops
            // there.
            JSONObject jsonResponse = (JSONObject) response;
            try {
                final String openID = jsonResponse.getString("openid");
                final String accessToken = jsonResponse.getString("access_token");
                // Openid and token are set on the client before UserInfo is built, since UserInfo
                // is given the client's QQ token.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, jsonResponse.getString("expires_in"));
                TokenUtils.setQQOpenID(openID);

                UserInfo userInfo = new UserInfo(getApplicationContext(), mTencent.getQQToken());
                userInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object profile) {
                        // The profile object is passed unchanged and becomes qqInfo in the login
                        // request body.
                        qqLogin(openID, accessToken, profile);
                    }

                    @Override
                    public void onError(UiError uiError) {
                        // A profile error, cancel or warning only shows a toast; no login request
                        // is sent.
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
                });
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
            UiUtil.showToast("QQ登录警告：" + code);
        }
    };

    /**
     * The QQ openid is the platform id and the QQ access token the password; the reply is the SDK
     * token set.
     */
    private void qqLogin(String openID, String accessToken, Object qqInfo) {
        // A failed put is printed, and the request is still sent with the fields added so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", "QQ");
            jsonObject.put("platformId", openID);
            jsonObject.put("password", accessToken);
            jsonObject.put("qqInfo", qqInfo);
            jsonObject.put("appId", initService.getClientId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When initService has no login host, a fixed fallback host is used; the login path is
        // appended to either one.
        String hostUrl = (initService.getSDKLoginHost() == null) ? "https://login-test.example" : initService.getSDKLoginHost();
        RequestBody body = RequestBody.create(OkHttpUtils.JSON, String.valueOf(jsonObject));
        Request request = new Request.Builder().url(hostUrl + "/simba-sdk/api/v1/login").post(body).build();
        // The shared client is created on first use, so OkHttpUtils.cancelAll also covers this
        // call.
        if (OkHttpUtils.okHttpClient == null) {
            OkHttpUtils.okHttpClient = new OkHttpClient();
        }
        // OkHttp runs both callbacks on a worker thread, not on the main thread.
        OkHttpUtils.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_FAIL);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                try {
                    // The body is parsed without checking the HTTP status; success is judged only
                    // by the absence of "code".
                    JSONObject result = new JSONObject(response.body().string());
                    // A "code" field marks an error.
                    if (result.has("code")) {
                        UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_FAIL);
                    } else {
                        // subject, accessToken, refreshToken and serviceTokens must all be
                        // present; a missing one throws and reaches exceptionHandler.
                        String subject = result.getString("subject");
                        loginService.onLoginSuccess(subject, result.getString("accessToken"), result.getString("refreshToken"),
                                result.getString("serviceTokens"), "QQ");
                        // The second underscore-separated piece of subject is passed on, e.g.
                        // "qq_1001" gives "1001"; a subject without "_" throws and reaches
                        // exceptionHandler.
                        loginService.thirdPartLoginSuccess(subject.split("_")[1]);
                    }
                } catch (Exception e) {
                    exceptionHandler.handle(e);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does what close does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super is not called for back, so the default back handling does not run on top of
            // close.
            close();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
