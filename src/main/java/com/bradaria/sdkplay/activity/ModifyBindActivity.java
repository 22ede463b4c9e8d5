/*
 * Shows the old bound phone number with its middle characters masked, lets the user request a
 * verification code for it, and sends the entered code to the login service for checking. Tapping
 * the timer label sets the service's click flag and, when mGetVerifyCodeReady allows it, sends the
 * request through ApiRequest. A successful request starts a 60-second CountDownTimer whose ticks
 * pass through a main-looper Handler that updates the label. The ready flag is cleared when a
 * request goes out and set again on failure, on network loss or when the countdown ends.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.config.SDKStringConfig;
import com.bradaria.sdkplay.net.ApiRequest;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.PreferencesStorageUtil;
import com.bradaria.sdkplay.utils.UiUtil;
import com.bradaria.sdkplay.view.LoadingDialog;

import org.json.JSONObject;

/**
 * 修改绑定手机页面:获取验证码
 */

public class ModifyBindActivity extends BaseActivity {

    private EditText mVerifyCodeEt;

    private TextView mVerifyCodeTv;

    private Button mNextStep;

    /**
     * Message code shared by the timer's ticks and the handler's check, so both sides must use the
     * same value.
     */
    private static int TIMER_VERIFICATION_CODE = 1001;
    
    private ExceptionHandler exceptionHandler;
    
    private LoginService loginService;

    /**
     * Runs on the main looper so the label can be changed from tick messages. arg1 carries the
     * remaining milliseconds, and integer division turns, for example, 59987 into "59".
     */
    private Handler mHandle = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMER_VERIFICATION_CODE) {
                String secondsLeft = msg.arg1 / 1000 + "";
                mVerifyCodeTv.setText(secondsLeft);
            }
        };
    };

    /**
     * Counts down 60 seconds in 1-second steps. It is started only after a successful code request
     * and is cancelled in onDestroy.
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
            mVerifyCodeTv.setText(CommonUtils.getResourceByString(ModifyBindActivity.this, "bradaria_get_verify_code"));
            mGetVerifyCodeReady = true;
        }
    };

    /**
     * Guards the request label. It is false from the moment a request is sent until the request
     * fails, the network is unavailable or the countdown finishes.
     */
    private boolean mGetVerifyCodeReady = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();
        // Closes any loading dialog still open before this screen is laid out.
        LoadingDialog.close();
        setContentView(CommonUtils.getResourceByLayout(this.getApplicationContext(), "bradaria_modify_bind_oldphone"));
        initView();
        initListener();
    }

    private void initView() {
        mNextStep = findViewById(CommonUtils.getResourceById(this, "btn_next_step"));
        TextView oldPhoneTv = findViewById(CommonUtils.getResourceById(this, "oldphone"));
        mVerifyCodeEt = findViewById(CommonUtils.getResourceById(this, "uet_phone_password"));
        mVerifyCodeTv = findViewById(CommonUtils.getResourceById(this, "tv_verification_code_timer"));
        // getMaskedOldPhone reads the login service, so onCreate must set loginService before
        // initView runs.
        oldPhoneTv.setText(getMaskedOldPhone());
    }

    private void initListener() {
        mVerifyCodeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The click flag is set even while a countdown is running, so any tap on the label
            	// lets nextStep go ahead later.
            	loginService.setClickVer(true);
                if (mGetVerifyCodeReady) {
                    mGetVerifyCodeReady = false;
                    // The flag is cleared before the asynchronous request so that repeated taps
                    // cannot send a second request while one is pending.
                    requestVerifyCode(loginService.getOldPhone());
                }
            }
        });
        mNextStep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (isLoginAllow()) {
                    nextStep();
                }
            }
        });
    }

    private void nextStep() {
    	// Refuses to check the code until the request label has been tapped at least once.
    	if(!loginService.isClickVer()){
    		UiUtil.showToast(this,"请先获取验证码");
    		return;
    	}
        try {
			// Any exception from the check goes to the shared exception handler instead of
			// escaping the click listener.
			loginService.checkVerifyCode(loginService.getOldPhone(), mVerifyCodeEt
					.getText().toString(), this);
		} catch (Exception e) {
			exceptionHandler.handle(e);
		}
    }

    /**
     * A null text returns false without a prompt. An empty entry shows a prompt and also returns
     * false.
     */
    private boolean isLoginAllow() {
        if (mVerifyCodeEt.getText() == null) {
            return false;
        }
        if (mVerifyCodeEt.getText().toString().equals("")) {
            UiUtil.showToast(CommonUtils.getResourceByString(this, "bradaria_prompt_verifycode_null"));
            return false;
        }
        return true;
    }

    /**
     * Replaces the characters at positions 3 to 6 with '*' and keeps the rest. An 11-character
     * value ABCDEFGHIJK becomes ABC****HIJK, and a value of three characters or fewer is shown
     * unchanged.
     */
    private String getMaskedOldPhone() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < loginService.getOldPhone().length(); ++i) {
            char c = loginService.getOldPhone().charAt(i);
            if (i >= 3 && i <= 6) {
                sb.append('*');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void clickHandler(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (v.getId() == CommonUtils.getResourceById(this.getApplicationContext(), "back")) {
            PreferencesStorageUtil.setPhoneNumber(ModifyBindActivity.this, "");
            finish();
        } else if (v.getId() == CommonUtils.getResourceById(this.getApplicationContext(), "close")) {
            LoadingDialog.close();
            finish();
        }
    }

    private void requestVerifyCode(String number) {
        ApiRequest.getVerifyCode(number, new com.bradaria.sdkplay.net.Callback<JSONObject>() {

            @Override
            public void onSucc(JSONObject result) {
                // Shows 60 at once so the label changes before the first tick arrives. The timer
                // is not started if the activity was destroyed while the request was pending.
                mVerifyCodeTv.setText("60");
                if (!isDestroyed()) verifyCodeTimer.start();
            }

            @Override
            public void onFailed(String code, String msg) {
                // The failure paths re-enable requesting themselves, because no countdown was
                // started that would do it.
                mGetVerifyCodeReady = true;
                UiUtil.showToUser(ModifyBindActivity.this, code);
            }

            @Override
            public void onNetworkDisconnect() {
                mGetVerifyCodeReady = true;
                UiUtil.showToast(SDKStringConfig.NETWORK_UNAVAILABLE);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so they cannot update a destroyed screen.
        verifyCodeTimer.cancel();
    }
}
