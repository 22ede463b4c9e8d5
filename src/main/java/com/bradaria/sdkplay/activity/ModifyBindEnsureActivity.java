/*
 * Lets the user enter a new phone number, request a verification code for it, and then rebind the
 * account to that number through the login service. The phone number kept in preferences is
 * cleared on creation and set only when a code request succeeds. The confirm step can therefore
 * require that the number in the field is the one the code was sent to. A code request starts the
 * same 60-second countdown, and mGetVerifyCodeReady blocks new requests until the countdown ends
 * or the request fails.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ModifyBindEnsureActivity extends BaseActivity {
	/**
	 * Holds this activity so the inner listeners and callbacks can pass it as their context.
	 */
	private Activity activity;
	private TextView mVerifyCodeTv;
	private EditText mNewPhone;
	private EditText mNewCode;
	private Button mModifyEnsure;
	private static int TIMER_VERIFICATION_CODE = 1001;
	private LoginService loginService;
	private boolean mGetVerifyCodeReady = true;
	private ExceptionHandler exceptionHandler;

	/**
	 * Turns each tick's remaining milliseconds in arg1 into whole seconds on the main thread. For
	 * example, 30450 is shown as "30".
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
	 * A 60-second countdown with 1-second ticks. It is started only after a successful request and
	 * is cancelled in onDestroy.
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
			mVerifyCodeTv.setText(CommonUtils.getResourceByString(ModifyBindEnsureActivity.this, "bradaria_get_verify_code"));
			mGetVerifyCodeReady = true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();
        LoadingDialog.close();
		activity = this;
		// Clears any previously stored number, so confirming fails until a code request on this
		// screen succeeds.
		PreferencesStorageUtil.setPhoneNumber(activity, "");
		setContentView(CommonUtils.getResourceByLayout(activity, "bradaria_modify_bind_newphone"));

		initView();
		initListener();
	}

	private void initView() {
		mModifyEnsure = findViewById(CommonUtils.getResourceById(activity, "btn_modify_ensure"));
		mNewPhone = findViewById(CommonUtils.getResourceById(activity, "uet_phone_account"));
		mNewCode = findViewById(CommonUtils.getResourceById(activity, "uet_phone_password"));
		mVerifyCodeTv = findViewById(CommonUtils.getResourceById(activity, "tv_verification_code_timer"));
	}

	private void initListener() {
		mVerifyCodeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click flag is set before the checks, so even a tap with an empty phone field
				// counts for the click check in modifyBind.
				loginService.setClickVer(true);
				if (mGetVerifyCodeReady) {
					// An empty phone field is rejected before the ready flag is cleared, so the
					// user can still request a code afterward.
					if (mNewPhone.getText().toString().equals("")) {
						UiUtil.showToast(activity, "请先填入手机号再获取验证码");
						return;
					}
					mGetVerifyCodeReady = false;
					requestVerifyCode(mNewPhone.getText().toString());
				}
			}
		});
		mModifyEnsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastClick()) {
					return;
				}
				if (isLoginAllow()) {
					modifyBind(mNewPhone.getText().toString(), mNewCode.getText().toString());
				}
			}
		});
	}

	/**
	 * Accepts exactly 11 digits that start with 1 and whose second digit is 3, 4, 5, 7, 8 or 9. A
	 * number of 13 plus nine digits matches, while 16 or 12 plus nine digits does not, and neither
	 * does a 10-digit number.
	 */
	public static boolean isChinaPhoneLegal(String phone) {
		String regExp = "^1([3-5]|[7-9])\\d{9}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 * Checks in this order: empty phone, phone format, empty code. The first check that fails
	 * shows its prompt and stops the rest.
	 */
	private boolean isLoginAllow() {
		if (mNewPhone.getText() == null || mNewCode.getText() == null) {
			return false;
		}
		String account = mNewPhone.getText().toString();
		String code = mNewCode.getText().toString();
		if (account.equals("")) {
			UiUtil.showToast(CommonUtils.getResourceByString(this, "bradaria_prompt_phone_null"));
			return false;
		}
		if (!isChinaPhoneLegal(account)) {
			UiUtil.showToast(CommonUtils.getResourceByString(this, "bradaria_prompt_phone_illegal"));
			return false;
		}
		if (code.equals("")) {
			UiUtil.showToast(CommonUtils.getResourceByString(this, "bradaria_prompt_verifycode_null"));
			return false;
		}
		return true;
	}

	private void modifyBind(final String number, String newCode) {
		if(!loginService.isClickVer()){
			UiUtil.showToast(activity, "请先获取验证码");
			return;
		}
		// Suppose a code was sent for one number and the user then types another. The stored
		// number no longer matches the field, so the rebind is refused.
		if(!mNewPhone.getText().toString().equals(PreferencesStorageUtil.getPhoneNumber(activity))){
			UiUtil.showToast(activity, "手机号与获取验证码的手机号不一致");
			return;
		}
		try {
			// Sends the value returned by the login service's getOldCode, together with the new
			// code and the new number. Exceptions go to the shared handler.
			loginService.rebindPhoneNumber(loginService.getOldCode(), newCode, number);
		} catch (Exception e) {
			exceptionHandler.handle(e);
		}
	}

	@Override
	public void clickHandler(View v) {
		if (CommonUtils.isFastClick()) {
			return;
		}
		if (v.getId() == CommonUtils.getResourceById(this.getApplicationContext(), "back")) {
			PreferencesStorageUtil.setPhoneNumber(ModifyBindEnsureActivity.this, "");
			finish();
		} else if (v.getId() == CommonUtils.getResourceById(this.getApplicationContext(), "close")) {
			ActivityManagerImpl.finishAllActivity();
		}
	}

	private void requestVerifyCode(final String number) {
		ApiRequest.getVerifyCode(number, new com.bradaria.sdkplay.net.Callback<JSONObject>() {

			@Override
			public void onSucc(JSONObject result) {
				// Storing the number here is what modifyBind later compares against the phone
				// field.
				PreferencesStorageUtil.setPhoneNumber(activity, number);
				mVerifyCodeTv.setText("60");
				if (!isDestroyed()) verifyCodeTimer.start();
			}

			@Override
			public void onFailed(String code, String msg) {
				// Failure and network loss re-enable requesting, because no countdown was started
				// that would do it.
				mGetVerifyCodeReady = true;
				UiUtil.showToUser(activity, code);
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
		// Stops pending ticks so they do not touch views of a destroyed activity.
		verifyCodeTimer.cancel();
	}
}
