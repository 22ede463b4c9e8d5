/*
 * Shows the result screen after a payment attempt and lets the user confirm the payment by asking
 * the server whether the current order was paid. Both confirm buttons call queryPaid with the
 * order id held by the pay service, show a loading dialog, and branch on the returned "paid"
 * field. The pay service's callback gets success or failure. On success, the price is reported in
 * cents along with the init service's client credentials and the login service's user id. The
 * finish button only closes this screen, while the pay-again button also opens PayActivity to
 * retry or PayFinishActivity after a confirmed payment.
 */
package com.bradaria.sdkplay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.bradaria.antiaddiction.open.IceAntiAddictionPayment;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.newsdkplay.services.PayService;
import com.bradaria.sdkplay.net.vo.PayVo;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.view.LoadingDialog;

import org.json.JSONObject;

public class PayResultActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous listeners can show dialogs and start activities from
     * it.
     */
    private Context mContext;
    private Button mCloseBtn, mPayFinishBtn, mPayAgainBtn;
    private InitService initService;
    private LoginService loginService;
    private PayService payService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        this.setContentView(CommonUtils.getResourceByLayout(mContext, "bradaria_pay_result_act"));
        mCloseBtn = this.findViewById(CommonUtils.getResourceById(mContext, "close"));
        mPayFinishBtn = this.findViewById(CommonUtils.getResourceById(mContext, "payFinishBtn"));
        mPayAgainBtn = this.findViewById(CommonUtils.getResourceById(mContext, "payAgainBtn"));
        // The order id, price and pay callback are read from these shared services on each click,
        // so they reflect whatever the pay flow set before this screen opened.
        initService = SDKServicesManager.getInstance().initService();
        loginService = SDKServicesManager.getInstance().loginService();
        payService = SDKServicesManager.getInstance().payService();

        initListener();
    }

    private void initListener() {
        mPayFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(mContext, CommonUtils.getResourceByString(mContext, "bradaria_hint_pay_order_check"));

                // Only "0" and "1" are acted on; for any other value the dialog closes and the
                // screen stays open. An exception, such as a missing "paid" key, is printed and
                // also leaves the screen open.
                queryPaid(payService.getProductOrderId(), new Callback() {
                    @Override
                    public void succeed(JSONObject data) {
                        LoadingDialog.close();
                        Log.w("queryPaid", "succeed======");
                        try {
                            String paid = data.getString("paid");
                            if (paid.equals("0")) {
                                payService.getPayCallBack().fail(initService.getPAY_CHECK_FAIL(), "Pay check failed.");
                                PayResultActivity.this.finish();
                            } else if (paid.equals("1")) {
                                payService.getPayCallBack().success(initService.getSUCCESS(), "Pay check succeed.");
                                // Price string to whole cents, rounded as PayActivity does.
                                int amountReporting = Math.round(Float.parseFloat(payService.getProductPrice()) * 100);
                                // The report uses the user id held by the login service and the
                                // amount in whole cents computed just above.
                                IceAntiAddictionPayment.paymentReporting(initService.getClientId(), initService.getClientSecret(), loginService.getUserId(), amountReporting);
                                PayResultActivity.this.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(String code, String desc) {
                        LoadingDialog.close();
                        Log.w("queryPaid", "failed======");
                        // A failed query is treated like an unpaid order: the caller gets the
                        // pay-check failure code and the screen closes.
                        payService.getPayCallBack().fail(initService.getPAY_CHECK_FAIL(), "Pay check failed.");
                        PayResultActivity.this.finish();
                    }
                });
            }
        });

        mPayAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(mContext, CommonUtils.getResourceByString(mContext, "bradaria_hint_pay_order_check"));

                queryPaid(payService.getProductOrderId(), new Callback() {
                    @Override
                    public void succeed(JSONObject data) {
                        LoadingDialog.close();
                        Log.w("queryPaid", "succeed======");
                        try {
                            String paid = data.getString("paid");
                            if (paid.equals("0")) {
                                // finish only schedules the end of this activity, so mContext can
                                // still start PayActivity for another attempt while the order is
                                // unpaid.
                                PayResultActivity.this.finish();
                                Intent intent = new Intent(mContext, PayActivity.class);
                                mContext.startActivity(intent);
                            } else if (paid.equals("1")) {
                                payService.getPayCallBack().success(initService.getSUCCESS(), "Pay check succeed.");
                                // Same conversion as the finish button: "6.99" becomes about
                                // 698.99998 as a float, which rounds to 699 cents.
                                int amountReporting = Math.round(Float.parseFloat(payService.getProductPrice()) * 100);
                                IceAntiAddictionPayment.paymentReporting(initService.getClientId(), initService.getClientSecret(), loginService.getUserId(), amountReporting);
                                PayResultActivity.this.finish();
                                // After a confirmed payment the user goes to PayFinishActivity
                                // instead of straight back to the caller.
                                Intent intent = new Intent(mContext, PayFinishActivity.class);
                                mContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(String code, String desc) {
                        // Unlike the finish button, a failed query here sends the user back to
                        // PayActivity without calling the pay callback.
                        LoadingDialog.close();
                        Log.w("queryPaid", "failed======");
                        PayResultActivity.this.finish();
                        Intent intent = new Intent(mContext, PayActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }
        });

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel is sent only when a pay callback is set; the screen closes either way.
                if (payService.getPayCallBack() != null) {
                    payService.getPayCallBack().cancel();
                }
                PayResultActivity.this.finish();
            }
        };

        mCloseBtn.setOnClickListener(closeListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without calling the pay callback. Returning false reports the key
        // as not handled, but finish has already been requested.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PayResultActivity.this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both buttons share this one query call, and the outcome arrives through the callback's
     * succeed or failed method.
     */
    private void queryPaid(String orderNo, Callback callback){
        PayVo.queryPaidVo(orderNo, callback);
    }
}
