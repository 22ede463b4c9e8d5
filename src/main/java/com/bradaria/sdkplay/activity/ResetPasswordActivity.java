/*
 * Resets the account password by phone: the user requests a verification code, then submits phone
 * number, code and new password, which go to the login service's changePassword. Requesting a code
 * sets a flag on the login service, saves the phone number in preferences, and starts a 60-second
 * countdown whose ticks reach the label through a main-looper Handler. The reset is refused unless
 * that flag is set and the typed phone still equals the saved one. mGetVerifyCodeReady keeps a
 * second code request from starting until the first fails or the countdown ends.
 */
package com.bradaria.sdkplay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.net.ApiRequest;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.PreferencesStorageUtil;
import com.bradaria.sdkplay.utils.UiUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {
	private Button mPhoneResetBtn;
	private EditText mPhoneNumberEt, mVerifyCodeEt, mPasEt;
	private TextView mVerifyCodeTv;
	/**
	 * Message code that marks countdown ticks for mHandle.
	 */
	private static int TIMER_VERIFICATION_CODE = 1001;
	private LoginService loginService;
	/**
	 * Resource lookups and toasts use the host activity from the init service, not this activity.
	 * It is assigned in onCreate before initView, which needs it.
	 */
	private Context mContext = null;
	/**
	 * True when a new code may be requested. It is cleared before each request and set again on
	 * request failure, network loss or the end of the countdown.
	 */
	private boolean mGetVerifyCodeReady = true;
	private ExceptionHandler exceptionHandler;
	private InitService initService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CommonUtils.getResourceByLayout(getApplicationContext(),
				"bradaria_reset_act"));
		initService = SDKServicesManager.getInstance().initService();
		loginService = SDKServicesManager.getInstance().loginService();
		exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();
		mContext=initService.getActivity();
		initView();
		initListener();
	}

	private void initView() {
		mPhoneResetBtn = findViewById(CommonUtils.getResourceById(mContext,
				"btn_phone_reset"));
		mPhoneNumberEt = findViewById(CommonUtils.getResourceById(mContext,
				"uet_phone_account"));
		mVerifyCodeEt = findViewById(CommonUtils.getResourceById(mContext,
				"uet_phone_password"));
		mPasEt = findViewById(CommonUtils.getResourceById(mContext,
				"uet_phone_password_ensure"));

		mVerifyCodeTv = findViewById(CommonUtils.getResourceById(mContext,
				"tv_verification_code_timer"));
	}

	private void initListener() {
		mVerifyCodeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before validation, so a tap with a rejected phone number still
				// counts as having asked for a code.
				loginService.setClickVer(true);
				String phoneNumber = mPhoneNumberEt.getText().toString();
				if (!isChinaPhoneLegal(phoneNumber)) {
					UiUtil.showToast(CommonUtils.getResourceByString(
							mContext, "bradaria_prompt_phone_illegal"));
					return;
				}
				if(phoneNumber.length() != 11||!phoneNumber.startsWith("1")){
					UiUtil.showToast(CommonUtils.getResourceByString(
							mContext, "bradaria_prompt_phone_error"));
					return;
				}
				if (mGetVerifyCodeReady) {
					mGetVerifyCodeReady = false;
					requestVerifyCode(phoneNumber);
				}
			}
		});
		mPhoneResetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastClick()) {
					return;
				}
				if (!isLoginAllow()) {
					return;
				}
				if(!loginService.isClickVer()){
					UiUtil.showToast(mContext, "请先获取验证码");
					return;
				}
				if (!isChinaPhoneLegal(mPhoneNumberEt.getText()
						.toString())) {
					UiUtil.showToast(CommonUtils.getResourceByString(
							mContext, "bradaria_prompt_phone_illegal"));
					return;
				}
				// The number saved when a code was sent must match the field, so a code is refused
				// once the number has been edited.
				String phoneNumber = PreferencesStorageUtil
						.getPhoneNumber(mContext);
				if (!mPhoneNumberEt.getText().toString()
						.equals(phoneNumber)) {
					UiUtil.showToast("当前注册的手机号与获取验证码的手机号不一致");
					return;
				}
				// Exceptions thrown while starting the change go to the shared exception handler
				// instead of escaping the click.
				try {
					loginService.changePassword(mPhoneNumberEt.getText()
							.toString(), mPasEt.getText().toString(), mVerifyCodeEt
							.getText().toString());
				}catch (Exception e) {
					exceptionHandler.handle(e);
				}

			}
		});
	}

	/**
	 * Accepts exactly 11 digits starting with 1 whose second digit is 3, 4, 5, 7, 8 or 9; a second
	 * digit of 6 fails.
	 */
	private boolean isChinaPhoneLegal(String phone) {
		String regExp = "^1([3-5]|[7-9])\\d{9}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 * Runs on the main looper, so the countdown text is set on the UI thread. arg1 holds the
	 * milliseconds left; for example, 45300 shows 45.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandle = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == TIMER_VERIFICATION_CODE) {
				String secondsLeft = (msg.arg1 / 1000) + "";
				mVerifyCodeTv.setText(secondsLeft);
			}
		}

		;
	};

	private void requestVerifyCode(String phone) {
		ApiRequest.getVerifyCode(phone,
				new com.bradaria.sdkplay.net.Callback<JSONObject>() {
					@Override
					public void onSucc(JSONObject data) {
						PreferencesStorageUtil.setPhoneNumber(mContext,
								phone);
						mVerifyCodeTv.setText("60");
						// The reply can arrive after the screen is gone, so the timer starts only
						// while the activity is not destroyed.
						if (!isDestroyed()) verifyCodeTimer.start();
					}

					@Override
					public void onFailed(String errorCode, String msg) {
						mGetVerifyCodeReady = true;
						UiUtil.showToUser(mContext, errorCode);
					}

					@Override
					public void onNetworkDisconnect() {
						mGetVerifyCodeReady = true;
						UiUtil.showToast(CommonUtils.getResourceByString(
								mContext, "bradaria_network_unavailable"));
					}
				});
	}

	/**
	 * Counts 60 seconds in 1-second ticks, and each tick posts the remaining milliseconds to
	 * mHandle. When it ends, the label text is restored and code requests are enabled again.
	 */
	private CountDownTimer verifyCodeTimer = new CountDownTimer(60 * 1000,
			1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			Message msg = new Message();
			msg.what = TIMER_VERIFICATION_CODE;
			msg.arg1 = (int) millisUntilFinished;
			mHandle.sendMessage(msg);
		}

		@Override
		public void onFinish() {
			mVerifyCodeTv.setText(CommonUtils.getResourceByString(mContext,
					"bradaria_get_verify_code"));
			mGetVerifyCodeReady = true;
		}
	};
	/**
	 * Checks stop at the first failure with a toast: empty phone, empty password, password length
	 * outside 7 to 19, phone not 11 characters, empty code. A null Editable fails without a toast.
	 */
	private boolean isLoginAllow() {
		if (null == mPhoneNumberEt.getText()
				|| null == mVerifyCodeEt.getText()) {
			return false;
		}
		String phoneNumber = mPhoneNumberEt.getText().toString();
		String password = mPasEt.getText().toString();
		String verifyCode = mVerifyCodeEt.getText().toString();
		if (phoneNumber.equals("")) {
			UiUtil.showToast(CommonUtils.getResourceByString(mContext,
					"bradaria_prompt_phone_null"));
			return false;
		}
		if (password.equals("")) {
			UiUtil.showToast(CommonUtils.getResourceByString(mContext,
					"bradaria_prompt_password_null"));
			return false;
		}
		if ((password.length() < 7 || password.length() > 19)) {
			UiUtil.showToast(CommonUtils.getResourceByString(mContext,
					"bradaria_prompt_password_error"));
			return false;
		}
		if (phoneNumber.length() != 11) {
			UiUtil.showToast(CommonUtils.getResourceByString(mContext,
					"bradaria_prompt_phone_error"));
			return false;
		}
		if (verifyCode.equals("")) {
			UiUtil.showToast(CommonUtils.getResourceByString(mContext,
					"bradaria_prompt_verifycode_null"));
			return false;
		}
		return true;
	}

	/**
	 * Cancelling the timer stops further ticks and the onFinish call that would update views after
	 * destruction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHandle != null)
			mHandle = null;
		if (verifyCodeTimer != null)
			verifyCodeTimer.cancel();
	}

	/**
	 * Back and close both clear the saved phone number, so a later visit needs a fresh code. Close
	 * also cancels the login callback and finishes all activities.
	 */
	@Override
	public void clickHandler(View v) {
		if (CommonUtils.isFastClick()) {
			return;
		}
		if (v.getId() == CommonUtils.getResourceById(getApplicationContext(),
				"back")) {
			PreferencesStorageUtil.setPhoneNumber(ResetPasswordActivity.this,
					"");
			finish();
		} else if (v.getId() == CommonUtils.getResourceById(
				getApplicationContext(), "close")) {
			PreferencesStorageUtil.setPhoneNumber(ResetPasswordActivity.this,
					"");
			if (loginService.getLoginCallback() != null)
				loginService.getLoginCallback().cancel();
			ActivityManagerImpl.finishAllActivity();
		}
	}
}
