/*
 * Receives WeChat Pay results and settles the pending PayActivity. onCreate and onNewIntent hand
 * the intent to the WeChat API, which calls onResp. For pay responses, the success,
 * communication-error and user-cancel results each post a task that runs 500 ms later, looks up
 * PayActivity.getInstance() and does nothing if it is null. Success reports to the pay callback
 * and to the anti-addiction payment reporter. Failure and cancel close PayActivity and open
 * PayResultActivity.
 */
package com.bradaria.sdkplay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bradaria.antiaddiction.open.IceAntiAddictionPayment;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.newsdkplay.services.PayService;
import com.bradaria.sdkplay.activity.PayActivity;
import com.bradaria.sdkplay.activity.PayResultActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private InitService initService;
    private LoginService loginService;
    private PayService payService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initService = SDKServicesManager.getInstance().initService();
        loginService = SDKServicesManager.getInstance().loginService();
        payService = SDKServicesManager.getInstance().payService();
        initService.getWeChatApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initService.getWeChatApi().handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type skip the finish() call at the end and leave this activity
        // open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Each branch defers its work by 500 ms on a Handler for the current thread's looper,
            // and it reads PayActivity's static instance when the task runs rather than now.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                //返回成功
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final PayActivity activity = PayActivity.getInstance();
                        if (activity != null) {
                            activity.getPayCallback().success(initService.getSUCCESS(), activity.getTradeId());
                            // Converts the price string to fen by multiplying by 100 and rounding,
                            // so "6.99" gives 699; a non-numeric price throws
                            // NumberFormatException.
                            int amountFen = Math.round(Float.parseFloat(payService.getProductPrice())*100);
                            IceAntiAddictionPayment.paymentReporting(initService.getClientId(), initService.getClientSecret(),
                                    loginService.getUserId(), amountFen);
                            activity.finish();
                        }

                    }
                },500);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final PayActivity activity = PayActivity.getInstance();
                        if (activity != null) {
                            // Only the communication-error branch calls fail; the cancel branch
                            // closes PayActivity without calling success or fail.
                            activity.getPayCallback().fail(initService.getWECHAT_PAY_FAILED(), "wechat pay failed");
                            activity.finish();
                            Intent intent = new Intent(BaseWXPayEntryActivity.this, PayResultActivity.class);
                            startActivity(intent);
                        }
                     }
                },500);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                //取消支付
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final PayActivity activity = PayActivity.getInstance();
                        if (activity != null) {
                            activity.finish();
                            Intent intent = new Intent(BaseWXPayEntryActivity.this, PayResultActivity.class);
                            startActivity(intent);
                        }
                    }
                },500);
            }
            // Finishes immediately after scheduling; the posted tasks still run afterwards and use
            // this activity only as the context for starting PayResultActivity.
            finish();
        }
    }
}
