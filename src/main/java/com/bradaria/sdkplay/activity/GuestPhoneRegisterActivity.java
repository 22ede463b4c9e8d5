/*
 * Lets a guest bind a mainland phone number by requesting an SMS code and then submitting the
 * phone number, the code and a password to the login service. Tapping the code label validates the
 * number and calls ApiRequest.getVerifyCode. On success it stores the number in preferences, marks
 * the login service as having requested a code, and starts a 60-second countdown whose ticks reach
 * the label through a main-looper Handler. Registering needs the isLoginAllow checks, the
 * agreement flag, and an entered number equal to the stored one. Leaving through back or close
 * clears the stored number.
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

import org.json.JSONObject;

public class GuestPhoneRegisterActivity extends BaseActivity {

    private Activity activity;
    /**
     * Tag in Message.what that marks countdown ticks for mHandle.
     */
    private static int TIMER_VERIFICATION_CODE = 1001;
    private ExceptionHandler exceptionHandler;
    private EditText mPhoneNumberEt;   //手机号
    private EditText mVerifyCodeEt;  //验证码
    private EditText mPasEt;         //输入密码
    private CheckBox mAgreementCheck;//是否同意用户注册协议
    private Button mPhoneRegisterBtn;
    private TextView mVerifyCodeTv;  //获取验证码
    private TextView mAgreementTv;   //用户注册协议
    private LoginService loginService;
    /**
     * Only checkbox clicks change this flag, through checkListener; the checkbox's starting state
     * is never read.
     */
    private Boolean isAgree =  false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration counts as agreed from the start, so it is blocked only after the user
        // unticks the box.
        isAgree = true;

        super.onCreate(savedInstanceState);
        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();
        activity = GuestPhoneRegisterActivity.this;
        
        // The layout is looked up by name at runtime, so it must be set before initView searches
        // for its views.
        setContentView(CommonUtils.getResourceByLayout(getApplicationContext(), "bradaria_phone_register_guest_act"));
        initView();
        initListener();
    }
    
    private void initView() {
        //注册
        mPhoneRegisterBtn = findViewById(CommonUtils.getResourceById(this, "guest_btn_phone_register"));
        //账号
        mPhoneNumberEt = findViewById(CommonUtils.getResourceById(this, "guest_uet_phone_account"));
        //验证码
        mVerifyCodeEt = findViewById(CommonUtils.getResourceById(this, "guest_uet_phone_password"));
        //密码
        mPasEt = findViewById(CommonUtils.getResourceById(this, "guest_uet_phone_password_ensure"));
        //协议
        mAgreementCheck = findViewById(CommonUtils.getResourceById(this, "guest_agreement_checkbox"));
        //获取手机验证码
        mVerifyCodeTv = findViewById(CommonUtils.getResourceById(this, "guest_tv_verification_code_timer"));
        //《用户注册协议》
        mAgreementTv = findViewById(CommonUtils.getResourceById(this, "guest_agreement"));

    }

    private void initListener(){
        mAgreementCheck.setOnClickListener(checkListener);
        mVerifyCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobilePhone = mPhoneNumberEt.getText().toString();
                // The regex wants 11 digits with a second digit of 3 to 9, so "12345678901" is
                // rejected here.
                if (!isChinaPhoneLegal(mobilePhone)) {
                    UiUtil.showToast(CommonUtils.getResourceByString(GuestPhoneRegisterActivity.this, "bradaria_prompt_phone_illegal"));
                    return;
                }

                if (mobilePhone.length() != 11 || !mobilePhone.startsWith("1")) {
                    UiUtil.showToast(CommonUtils.getResourceByString(GuestPhoneRegisterActivity.this, "bradaria_prompt_phone_error"));
                    return;
                }

                // The flag is cleared before the request so repeated taps are ignored while it is
                // in flight and while the countdown runs. It is set again on failure, on network
                // loss, or when the timer finishes.
                if (mGetVerifyCodeReady) {
                    mGetVerifyCodeReady = false;
                    requestVerifyCode(mobilePhone);
                }
            }
        });
        mAgreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog.InitDialog(GuestPhoneRegisterActivity.this).show();
            }
        });
        mPhoneRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounces rapid taps so one click cannot start two bind requests.
                if (CommonUtils.isFastClick()) return;
                if (isLoginAllow()) {
                    if (isAgree) {
                        phoneRegister();
                    }else{
                        UiUtil.showToast("注册前先同意《用户注册许可使用协议》");
                    }
                }
            }
        });
    }
    @Override
    public void clickHandler(View v) {
        if (CommonUtils.isFastClick()) return;
        int viewId =v.getId();
        // Clearing the stored number means a later code request must store it again, and only this
        // screen finishes. The close branch instead finishes every activity tracked by
        // ActivityManagerImpl.
        if (v.getId() == CommonUtils.getResourceById(getApplicationContext(), "back")) {
            PreferencesStorageUtil.setPhoneNumber(this, "");
            finish();
        }else if (viewId == CommonUtils.getResourceById(getApplicationContext(), "close")){
            PreferencesStorageUtil.setPhoneNumber(this, "");
            ActivityManagerImpl.finishAllActivity();
        }
    }

    private void phoneRegister() {
        String phoneNumber = PreferencesStorageUtil.getPhoneNumber(activity);
        // isClickVer is set in this file only after a successful code request. The typed number
        // must still equal the number stored then: if a code was sent to 13800000000 and the field
        // now reads 13900000000, a toast is shown and nothing is sent.
        if (loginService.isClickVer()) {
            if (!mPhoneNumberEt.getText().toString().equals(phoneNumber)) {
                UiUtil.showToast("当前注册的手机号与获取验证码的手机号不一致");
                return;
            }

        } else {
            UiUtil.showToast(activity, "请先获取验证码");
            return;
        }
        login();

    }
    /**
     * The password is saved locally through PasswordUtils before the network call, so it is stored
     * whatever the bind result. Exceptions thrown by guestBindRegister go to the shared
     * exceptionHandler instead of crashing the screen.
     */
    private void login() {
        //注册存储密码
        PasswordUtils.addOneUser(mPhoneNumberEt.getText().toString(),
                mPasEt.getText().toString()
        );
        LoadingDialog.show(GuestPhoneRegisterActivity.this, SDKStringConfig.HINT_LOGIN_LOADING);
        // The login source is set before the bind call, because that call starts the login the
        // source is set for.
        loginService.setLoginSource("Simba");

        try {
            loginService.guestBindRegister(mPhoneNumberEt.getText().toString(), mPasEt.getText().toString(),mVerifyCodeEt.getText().toString());
        } catch (Exception exc) {
            exceptionHandler.handle(exc);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Bound to the main looper so label updates always run on the UI thread.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == TIMER_VERIFICATION_CODE) {
                // Integer division turns milliseconds into whole seconds, so 59990 ms shows "59".
                String secondsLeft = msg.arg1 / 1000 + "";
                mVerifyCodeTv.setText(secondsLeft);
            }
        }
    };
    /**
     * Runs 60 seconds and ticks once per second. Each tick is posted as a message instead of
     * touching the view directly.
     */
    private CountDownTimer verifyCodeTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Message msg = new Message();
            msg.what = TIMER_VERIFICATION_CODE;
            msg.arg1 = (int) millisUntilFinished;
            mHandle.sendMessage(msg);
        }

        @Override
        public void onFinish() {
            // When the timer finishes, the label goes back to its prompt text and code requests
            // are allowed again.
            mVerifyCodeTv.setText(CommonUtils.getResourceByString(GuestPhoneRegisterActivity.this, "bradaria_get_verify_code"));
            mGetVerifyCodeReady = true;
        }
    };

    private boolean mGetVerifyCodeReady = true;

    private void requestVerifyCode(String phoneNumber) {
        ApiRequest.getVerifyCode(phoneNumber, new Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject data) {
                PreferencesStorageUtil.setPhoneNumber(activity, phoneNumber);
                // The label shows "60" at once, before the first tick arrives. The timer starts
                // only if the activity is still alive, so a late response does not run it for a
                // closed screen.
                mVerifyCodeTv.setText("60");
                if (!isDestroyed()) verifyCodeTimer.start();
                loginService.setClickVer(true);

            }

            @Override
            public void onFailed(String code, String msg) {
                mGetVerifyCodeReady = true;
                // The toast shows the failure code, not the message text.
                UiUtil.showToUser(activity, code);
            }

            @Override
            public void onNetworkDisconnect() {
                mGetVerifyCodeReady = true;
                UiUtil.showToast(SDKStringConfig.NETWORK_UNAVAILABLE);
            }
        });
    }

    /**
     * 大陆手机号码11位数，匹配格式：1开头，第二位为3-9，后跟9位任意数字
     */
    private boolean isChinaPhoneLegal(String phone) {
        // For example, "13912345678" matches, while "10912345678" fails on its second digit. The
        // pattern is compiled again on every call.
        String pattern = "^1([3-9])\\d{9}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 限制登录按钮可以点击
     */
    private boolean isLoginAllow() {
        // Only the phone and code fields are null-checked. The checks below run in order and stop
        // at the first failure, so that one decides the toast: empty phone, empty password,
        // password not 7 to 20 characters long, phone not 11 digits, phone failing the regex,
        // empty code. For example, "abc123" fails the length check because it has only 6
        // characters.
        if (mPhoneNumberEt.getText() == null || mVerifyCodeEt.getText() == null) {
            return false;
        }
        String number = mPhoneNumberEt.getText().toString();
        String password = mPasEt.getText().toString();
        String verifyCode = mVerifyCodeEt.getText().toString();
        if (number.equals("")) {
            UiUtil.showToast(CommonUtils.getResourceByString(GuestPhoneRegisterActivity.this, "bradaria_prompt_phone_null"));
            return false;
        }
        if (password.equals("")) {
            UiUtil.showToast(CommonUtils.getResourceByString(GuestPhoneRegisterActivity.this, "bradaria_prompt_password_null"));
            return false;
        }
        if (password.length() < 7 || password.length() > 20) {
            UiUtil.showToast(CommonUtils.getResourceByString(GuestPhoneRegisterActivity.this, "bradaria_prompt_password_error"));
            return false;
        }
        if (number.length() != 11) {
            UiUtil.showToast(CommonUtils.getResourceByString(GuestPhoneRegisterActivity.this, "bradaria_prompt_phone_error"));
            return false;
        }
        if (!isChinaPhoneLegal(number)) {
            UiUtil.showToast(CommonUtils.getResourceByString(GuestPhoneRegisterActivity.this, "bradaria_prompt_phone_illegal"));
            return false;
        }
        if (verifyCode.equals("")) {
            UiUtil.showToast(CommonUtils.getResourceByString(GuestPhoneRegisterActivity.this, "bradaria_prompt_verifycode_null"));
            return false;
        }

        return true;
    }

    /**
     * By the time this runs the click has already toggled the box, so isChecked gives the new
     * state.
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


    private void setNotAgreed(){
        isAgree = false;
    }

    private void setAgreed(){
        isAgree = true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks and the onFinish call, so neither touches views
        // after destruction.
        if (mHandle != null) mHandle = null;
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
    }
}
