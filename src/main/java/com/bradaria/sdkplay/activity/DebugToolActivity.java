/*
 * Debug screen for the anti-addiction rules, with two input fields and their buttons. The payment
 * button parses a whole amount and runs payService.paymentDetecting; on pass it reports the same
 * amount to IceAntiAddictionPayment. The online-time button converts minutes to milliseconds and
 * writes the value to the tourist timer preference and to the current user's under-age timer
 * preference. Both buttons and the close button finish the screen.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradaria.antiaddiction.open.Callback;
import com.bradaria.antiaddiction.open.IceAntiAddictionPayment;
import com.bradaria.antiaddiction.utils.PreferencesStorageUtil;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.newsdkplay.services.PayService;
import com.bradaria.sdkplay.net.OkHttpUtils;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.UiUtil;

public class DebugToolActivity extends BaseActivity {

    /**
     * The under-age key is prefixed with the user id when stored; the tourist key is stored as the
     * tourist timer reads it, without a prefix.
     */
    private final String KEY_UNDER_AGE_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.under.age.online.timer.mills";
    private final String KEY_TOURIST_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.tourist.online.timer.mills";

    private LoginService loginService;
    private InitService initService;
    private PayService payService;

    private Button closeBtn;
    private EditText amountPaidEt;
    private EditText onlineTimeEt;
    private Button amountPaidBtn;
    private Button onlineTimeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pending OkHttpUtils requests are cancelled before the layout is built.
        OkHttpUtils.cancelAll();
        super.onCreate(savedInstanceState);
        payService = SDKServicesManager.getInstance().payService();
        initService =  SDKServicesManager.getInstance().initService();
        loginService = SDKServicesManager.getInstance().loginService();

        setContentView(CommonUtils.getResourceByLayout(getApplicationContext(), "bradaria_debug_act"));
        // initView must run before initListener, because the listeners attach to the buttons found
        // there.
        initView();
        initListener();
    }

    private void initView() {
        closeBtn = findViewById(CommonUtils.getResourceById(getApplicationContext(), "close"));
        amountPaidEt = findViewById(CommonUtils.getResourceById(getApplicationContext(), "et_pay_fen"));
        onlineTimeEt = findViewById(CommonUtils.getResourceById(getApplicationContext(), "et_online_time"));
        amountPaidBtn = findViewById(CommonUtils.getResourceById(getApplicationContext(), "btn_set_pay_fen"));
        onlineTimeBtn = findViewById(CommonUtils.getResourceById(getApplicationContext(), "btn_set_online_time"));
    }

    private void initListener() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        amountPaidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // parseInt throws NumberFormatException on empty text, non-digits, or a value
                    // outside int range. The catch below then shows a toast and leaves the screen
                    // open.
                    final int amountPaid = Integer.parseInt(amountPaidEt.getText().toString());
                    // The check receives the anti-addiction switch, the client credentials and the
                    // current user id. Only onPass reports the payment; onFail shows and logs the
                    // code and message.
                    payService.paymentDetecting(initService.getActivity(), initService.isAntiAddictionEnabled(), initService.getClientId(), initService.getClientSecret(), loginService.getUserId(), amountPaid, new Callback() {
                        @Override
                        public void onPass() {
                            UiUtil.showToast(initService.getActivity(), "设置成功");
                            IceAntiAddictionPayment.paymentReporting(initService.getClientId(), initService.getClientSecret(), loginService.getUserId(), amountPaid);
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            UiUtil.showToast(initService.getActivity(), code + ":" + msg);
                            Log.w("paymentDetecting", "onFail, ErrorCode:" + code + "||ErrorMsg:" + msg);
                        }
                    });
                    // finish runs right after the check starts, so the callbacks can fire after
                    // this screen is gone. Their toasts use initService's activity for that
                    // reason.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showToast(initService.getActivity(), "设置付费金额出错" + e);
                }
            }
        });
        onlineTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Minutes entered are stored as milliseconds
                    long onlineTime = Integer.parseInt(onlineTimeEt.getText().toString()) * 60L * 1000;
                    // The product is computed in long, so 30 minutes gives 1,800,000 ms and large
                    // inputs do not wrap around. The same value goes to both the tourist and the
                    // under-age timer.
                    PreferencesStorageUtil.setLongPref(initService.getActivity(), KEY_TOURIST_ONLINE_TIMER_MILLS, onlineTime);
                    // The user id is prepended to the key directly, so user "42" writes to
                    // "42com.bradaria.antiaddiction.under.age.online.timer.mills".
                    PreferencesStorageUtil.setLongPref(initService.getActivity(), loginService.getUserId() + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, onlineTime);
                    // The screen finishes before the success toast, which is shown on
                    // initService's activity.
                    finish();
                    UiUtil.showToast(initService.getActivity(), "设置成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showToast(initService.getActivity(), "设置游戏时长出错" + e);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only finishes this screen, and super is not called for that key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
