/*
 * Registers a user with a phone number, a password and an SMS verification code. Tapping the code
 * label checks the number against a mainland-China mobile pattern and requests a code. On success
 * it stores the number in preferences and sets the login service's clickVer flag, and a 60-second
 * timer sends seconds to a main-thread handler that shows the countdown. The register button
 * validates the form, requires that flag and requires that the number still equals the stored one,
 * then saves the credentials and calls the login service's register. Back and close both clear the
 * stored number, and close also cancels the login callback and finishes every tracked activity.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.config.SDKStringConfig;
import com.bradaria.sdkplay.net.ApiRequest;
import com.bradaria.sdkplay.net.Callback;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.PasswordUtils;
import com.bradaria.sdkplay.utils.PreferencesStorageUtil;
import com.bradaria.sdkplay.utils.UiUtil;
import com.bradaria.sdkplay.view.AgreementDialog;
import com.bradaria.sdkplay.view.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class PhoneRegisterActivity extends BaseActivity {
    private CheckBox mAgreementCheck;
    private TextView mVerifyCodeTv;
    private Button mPhoneRegisterBtn;
    private TextView mAgreementTv;
    private EditText mPhoneNumberEt;
    private EditText mVerifyCodeEt;
    private EditText mPasEt;
    /**
     * Starts false, but onCreate sets it true before the views exist, so registration is allowed
     * until the user unticks the checkbox.
     */
    private Boolean isAgree = false;
    /**
     * The message what value that marks countdown ticks for mHandle.
     */
    private static int TIMER_VERIFICATION_CODE = 1001;
    public OkHttpClient mHttp;
    private Activity activity;
    private LoginService loginService;
    private ExceptionHandler exceptionHandler;
    /**
     * Shows whole seconds left using integer division: a tick with 58999 ms left shows "58", and
     * one with 59000 ms left shows "59".
     */
    private Handler mHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMER_VERIFICATION_CODE) {
                String secondsLeft = msg.arg1 / 1000 + "";
                mVerifyCodeTv.setText(secondsLeft);
            }
        }
    };
    /**
     * Runs for 60000 ms with a tick about every 1000 ms, and each tick is passed through mHandle
     * instead of setting the text directly.
     */
    private CountDownTimer verifyCodeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Message msg = new Message();
            msg.what = TIMER_VERIFICATION_CODE;
            msg.arg1 = (int) millisUntilFinished;
            mHandle.sendMessage(msg);
        }

        @Override
        public void onFinish() {
            mVerifyCodeTv.setText(CommonUtils.getResourceByString(PhoneRegisterActivity.this, "bradaria_get_verify_code"));
            // Setting mGetVerifyCodeReady back to true is what allows a new code request once the
            // countdown ends.
            mGetVerifyCodeReady = true;
        }
    };
    /**
     * Guards against duplicate code requests. It is cleared before a request and set again on
     * request failure, network loss or timer finish. After a successful request it stays false
     * until the countdown ends.
     */
    private boolean mGetVerifyCodeReady = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isAgree = true;//默认视为已同意用户注册协议
        super.onCreate(savedInstanceState);
        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();
        activity = this;
        this.setContentView(CommonUtils.getResourceByLayout(getApplicationContext(), "bradaria_phone_register_act"));
        initView();
        initListener();
    }

    private void initView() {
        mPhoneRegisterBtn = findViewById(CommonUtils.getResourceById(this, "btn_phone_register"));
        mPhoneNumberEt = findViewById(CommonUtils.getResourceById(this, "uet_phone_account"));
        mVerifyCodeEt = findViewById(CommonUtils.getResourceById(this, "uet_phone_password"));
        mPasEt = findViewById(CommonUtils.getResourceById(this, "uet_phone_password_ensure"));
        mAgreementCheck = findViewById(CommonUtils.getResourceById(this, "agreement_checkbox"));
        mVerifyCodeTv = findViewById(CommonUtils.getResourceById(this, "tv_verification_code_timer"));
        mAgreementTv = findViewById(CommonUtils.getResourceById(this, "agreement"));
    }

    private void initListener() {
        mAgreementCheck.setOnClickListener(checkListener);

        mVerifyCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = mPhoneNumberEt.getText().toString();
                //首先判断手机号是否为中国的手机号
                if (!isChinaPhoneLegal(phoneNumber)){
                    UiUtil.showToast(CommonUtils.getResourceByString(PhoneRegisterActivity.this, "bradaria_prompt_phone_illegal"));
                    return ;
                }
                if (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")){//手机号位数不对
                    UiUtil.showToast(CommonUtils.getResourceByString(PhoneRegisterActivity.this, "bradaria_prompt_phone_error"));
                }else {
                    // Taps made while a request or countdown is in progress are ignored without
                    // any message.
                    if (mGetVerifyCodeReady) {
                        mGetVerifyCodeReady = false;
                        //请求后台并获取验证码
                        requestVerifyCode(phoneNumber);
                    }
                }
            }
        });

        mAgreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementDialog.InitDialog(PhoneRegisterActivity.this).show();
            }
        });

        mPhoneRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击动作过快时屏蔽
                if (CommonUtils.isFastClick()) return;
                // Form validation runs before the agreement check, so an invalid form shows its
                // own message even when the agreement is unticked.
                if (isLoginAllow()) {
                    //判断协议
                    if (isAgree) {
                        phoneRegister();
                    }else {
                        UiUtil.showToast("注册前先同意《用户注册许可使用协议》");
                    }
                }
            }
        });
    }

    @Override
    public void clickHandler(View view) {
        if (CommonUtils.isFastClick()) return;
        if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "back")) {
            //点击返回按钮
            //清空临时保存的手机号
            PreferencesStorageUtil.setPhoneNumber(this, "");
            finish();
        } else if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "close")) {
            if (loginService.getLoginCallback() != null) {
                loginService.getLoginCallback().cancel();
            }
            //清空临时保存的手机号
            PreferencesStorageUtil.setPhoneNumber(this, "");
            // Close ends the whole flow: every activity tracked by ActivityManagerImpl is
            // finished, not only this one.
            ActivityManagerImpl.finishAllActivity();
        }
    }

    private void phoneRegister() {
        String tempPhoneNumber = PreferencesStorageUtil.getPhoneNumber(activity);
        // clickVer is set only by a successful code request, and the stored number is the one that
        // code was sent to. If the number is edited afterwards, registration is blocked until a
        // code is requested for the new number.
        if (loginService.isClickVer()) { //产生了验证码
            if (!mPhoneNumberEt.getText().toString().equals(tempPhoneNumber)){
                UiUtil.showToast("当前注册的手机号与获取验证码的手机号不一致");
                return ;
            }
            //注册 登陆
            login();
        } else {
            UiUtil.showToast(PhoneRegisterActivity.this.activity, "请先获取验证码");
        }

    }

    private void login() {
        // Credentials are stored through PasswordUtils before the register call, so they are saved
        // even if register throws.
        PasswordUtils.addOneUser(mPhoneNumberEt.getText().toString(), mPasEt.getText().toString());
        LoadingDialog.show(this, SDKStringConfig.HINT_LOGIN_LOADING);
        loginService.setLoginSource("Simba");
        try {
            loginService.register(mPhoneNumberEt.getText().toString(), mPasEt.getText().toString(),
                    mVerifyCodeEt.getText().toString());
        } catch (Exception e) {
            // Exceptions thrown while calling register are passed to the shared exception handler
            // instead of reaching the click listener.
            exceptionHandler.handle(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void requestVerifyCode(String phone) {
        ApiRequest.getVerifyCode(phone, new Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject data) {
                //保存手机号
                PreferencesStorageUtil.setPhoneNumber(activity, phone);//保存一个临时的，注册时验证是否为同一个手机号
                // The label shows "60" until the first tick replaces it with the handler's value.
                mVerifyCodeTv.setText("60");
                // The reply can arrive after the screen has closed, so the timer is started only
                // while the activity is not destroyed.
                if (!isDestroyed()) verifyCodeTimer.start();
                //设置已经点了发送验证码
                loginService.setClickVer(true);//改变全局点击验证码可以注册的状态
            }

            @Override
            public void onFailed(String code, String msg) {
                mGetVerifyCodeReady = true;
                // The failure code itself is shown to the user, and mGetVerifyCodeReady was reset
                // first so the user can tap again.
                UiUtil.showToUser(activity, code);
            }

            @Override
            public void onNetworkDisconnect() {
                mGetVerifyCodeReady = true;
                UiUtil.showToast(SDKStringConfig.NETWORK_UNAVAILABLE);
            }
        });
    }

    //判断是否为中国手机的规则
    private boolean isChinaPhoneLegal(String phone) {
        // Eleven digits: 1, then 3 to 9, then nine more. "13800000000" matches, "12800000000"
        // fails on the second digit and "1380000000" fails on length.
        String regExp = "^1([3-9])\\d{9}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    private boolean isLoginAllow() {
        // Checks run in a fixed order and stop at the first failure, so only one message is shown:
        // empty phone, empty password, password length outside 7 to 20 inclusive, phone not 11
        // characters, phone not matching the pattern, empty code. A password of "abc123" (6
        // characters) stops at the length check.
        if (mPhoneNumberEt.getText() == null || mVerifyCodeEt.getText() == null) {
            return false;
        }

        String name = mPhoneNumberEt.getText().toString();
        String pwd = mPasEt.getText().toString();
        String verifyCode = mVerifyCodeEt.getText().toString();
        if (name.equals("")) {
            UiUtil.showToast(CommonUtils.getResourceByString(this, "bradaria_prompt_phone_null"));
            return false;
        } else if (pwd.equals("")) {
            UiUtil.showToast(CommonUtils.getResourceByString(this, "bradaria_prompt_password_null"));
            return false;
        } else if (pwd.length() < 7 || pwd.length() > 20) {
            UiUtil.showToast(CommonUtils.getResourceByString(this, "bradaria_prompt_password_error"));
            return false;
        } else if (name.length() != 11) {
            UiUtil.showToast(CommonUtils.getResourceByString(this, "bradaria_prompt_phone_error"));
            return false;
        } else if (!isChinaPhoneLegal(name)) {
            UiUtil.showToast(CommonUtils.getResourceByString(this, "bradaria_prompt_phone_illegal"));
            return false;
        } else if (verifyCode.equals("")) {
            UiUtil.showToast(CommonUtils.getResourceByString(this, "bradaria_prompt_verifycode_null"));
            return false;
        }
        return true;
    }

    private void setNotAgreed() {
        isAgree = false;
    }
    private void setAgreed() {
        isAgree = true;
    }

    /**
     * Reads the checkbox state after each click, so isAgree follows the box only once the user has
     * touched it.
     */
    private View.OnClickListener checkListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mAgreementCheck.isChecked()) {
                setAgreed();
            } else {
                setNotAgreed();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandle != null) {
            mHandle = null;
        }
        // Cancelling the timer stops further ticks and keeps onFinish from resetting the label and
        // request flag after the screen is destroyed.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
    }
}
