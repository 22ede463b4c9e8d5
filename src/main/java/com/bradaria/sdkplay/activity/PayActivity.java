/*
 * Lets the player pay for the product held in the shared PayService with Alipay, WeChat Pay or QQ
 * wallet, and carries the payment through to a result. Each button shows a loading dialog and
 * posts the same order form to the server endpoint for that channel. The reply goes to mHandler on
 * the main looper: Alipay's blocking payV2 runs on its own thread first, WeChat gets a PayReq, and
 * QQ gets a PayApi whose answer comes back through onNewIntent and onOpenResponse. On success the
 * PayCallback is told and the amount is reported to IceAntiAddictionPayment in fen before the
 * screen closes; most failures close it and open PayResultActivity.
 */
package com.bradaria.sdkplay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bradaria.antiaddiction.open.IceAntiAddictionPayment;
import com.bradaria.newsdkplay.app.PayCallback;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.newsdkplay.services.PayService;
import com.bradaria.sdkplay.config.SDKStringConfig;
import com.bradaria.sdkplay.data.PayResult;
import com.bradaria.sdkplay.net.ApiRequest;
import com.bradaria.sdkplay.net.Callback;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.StringUtils;
import com.bradaria.sdkplay.utils.UiUtil;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
public class PayActivity extends BaseActivity implements IOpenApiListener {

    /**
     * Services fetched from SDKServicesManager in onCreate; they supply all product, user, client
     * and callback data used here.
     */
    private InitService initService;
    private LoginService loginService;
    private PayService payService;
    /**
     * Static handle for getInstance; being weak, it does not keep a finished activity alive, and
     * get() may return null once the activity is collected.
     */
    private static WeakReference<PayActivity> mInstance;
    private Context mContext;
    /**
     * Order number taken from the WeChat or QQ server reply (outtradeno / out_trade_no) and also
     * stored in payService as the product order id.
     */
    private String tradeId;
    /**
     * Message codes telling mHandler which channel a posted result belongs to.
     */
    private final int PAY_ALIPAY = 1000;
    private final int PAY_WECHAT = 1001;
    private final int PAY_QPAY = 1002;
    private RelativeLayout wxPayLayout;
    private RelativeLayout qqPayLayout;

    private Button mCloseBtn, mAlipayBtn, mWechatBtn, mQpayBtn;

    /**
     * Runs on the main looper, so the Alipay result from its worker thread and the server replies
     * all reach finish() and startActivity on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // With no callback registered, every message is dropped: no result screen, no
            // reporting and no SDK call.
            if (payService.getPayCallBack() == null) {
                return;
            }
            switch (msg.what) {
                case PAY_ALIPAY:
                    // The map comes from payV2 with "outtradeno" added by payByAlipay, so
                    // getOutOrder has an order id to read here.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    payService.setProductOrderId(payResult.getOutOrder());
                    // Only status "9000" is treated as success; any other status ends on the
                    // result screen without a success or fail callback.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payService.getPayCallBack().success(initService.getSUCCESS(), payResult.getOutOrder());
                        // 价格换算为分
                        int amountFen = Math.round(Float.parseFloat(payService.getProductPrice()) * 100);
                        IceAntiAddictionPayment.paymentReporting(initService.getClientId(), initService.getClientSecret(), loginService.getUserId(), amountFen);
                        finish();
                    } else if(resultStatus.equals("6001")) { //支付取消
                        finish();
                        Intent intent = new Intent(mContext, PayResultActivity.class);
                        mContext.startActivity(intent);
                        return;
                    } else { //支付失败
                        finish();
                        Intent intent = new Intent(mContext, PayResultActivity.class);
                        mContext.startActivity(intent);
                    }
                    break;
                case PAY_WECHAT:

                    try {
                        // getString throws JSONException for any missing key, which drops to the
                        // catch below before any request is sent.
                        JSONObject response = (JSONObject)msg.obj;
                        String appId = response.getString("appid");
                        String nonceStr = response.getString("noncestr");
                        String partnerId = response.getString("partnerid");
                        String prepayId = response.getString("prepayid");
                        String sign = response.getString("sign");
                        String timestamp = response.getString("timestamp");
                        tradeId = response.getString("outtradeno");
                        payService.setProductOrderId(tradeId);
                        PayReq request = new PayReq();
                        request.appId = appId;
                        request.partnerId = partnerId;
                        request.prepayId = prepayId;
                        request.nonceStr = nonceStr;
                        request.timeStamp = timestamp;
                        // Fixed package value the WeChat SDK expects for app payments; the other
                        // fields come straight from the server's signed reply.
                        request.packageValue = "Sign=WXPay";
                        request.sign = sign;

                        // An empty order number means no order to track, so the request is not
                        // sent and the result screen is shown instead.
                        if (tradeId == null || tradeId.equals("")) {
                            finish();
                            Intent intent = new Intent(mContext, PayResultActivity.class);
                            mContext.startActivity(intent);
                        }else {
                            // The WeChat result does not come back to this activity; only the
                            // request is sent here.
                            initService.getWeChatApi().sendReq(request);
                        }
                    } catch (JSONException e) {
                        // On a malformed reply the fail callback fires but this activity stays
                        // open.
                        Log.e("JSONException", e.toString() + "..." + "outtradeno" +"..." + tradeId);
                        payService.getPayCallBack().fail(initService.getJSON_EXCEPTION(), e.toString());
                    }

                    break;
                    case PAY_QPAY:
                        try {
                            JSONObject response = (JSONObject)msg.obj;
                            PayApi api = new PayApi();
                            api.appId = response.getString("appid");
                            api.nonce = response .getString("nonce_str");
                            // The QQ timestamp is read as a long, unlike WeChat's string
                            // timestamp.
                            api.timeStamp = response.getLong("timestamp");
                            api.tokenId = response.getString("prepay_id");
                            api.pubAcc = "";
                            api.pubAccHint = "";
                            api.bargainorId = response.getString("partner_id");
                            api.sig = response.getString("sign");
                            api.sigType = response.getString("sign_type");
                            tradeId = response.getString("out_trade_no");
                            payService.setProductOrderId(tradeId);
                            // Return scheme built from the app id; the wallet reply arrives
                            // through it as a new intent, handled in onNewIntent.
                            api.callbackScheme = "qwallet" + api.appId;
                            // The order number is sent as the serial number, and onOpenResponse
                            // reports pay.serialNumber as the order id on success.
                            api.serialNumber = tradeId;

                            // Unlike the WeChat branch, an empty order number also fires the fail
                            // callback before the result screen.
                            if (tradeId == null || tradeId.equals("")) {
                                payService.getPayCallBack().fail(initService.getORDER_NUMBER_IS_NULL(), "order number is null.");
                                finish();
                                Intent intent = new Intent(mContext, PayResultActivity.class);
                                mContext.startActivity(intent);

                            }
                            else {
                                // checkParams is run before execApi so incomplete parameters end
                                // in a fail callback and the result screen rather than a wallet
                                // call.
                                if (api.checkParams()) {
                                    initService.getQQPayApi().execApi(api);
                                } else {
                                    payService.getPayCallBack().fail(initService.getQQ_PAY_PARAMETERS_ERROR(), "check qpay parameters error.");
                                    finish();
                                    Intent intent = new Intent(mContext, PayResultActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("JSONException", e.toString() + "..." + "outtradeno" +"..." + tradeId);
                            payService.getPayCallBack().fail(initService.getJSON_EXCEPTION(), e.toString());
                        }
            }
        }
    };

    /**
     * Order number from the last WeChat or QQ server reply; null before either has arrived.
     */
    public String getTradeId() {
        return tradeId;
    }

    public PayCallback getPayCallback() {

        return payService.getPayCallBack();
    }

    /**
     * Returns the most recently created PayActivity, or null once it has been collected.
     */
    public static PayActivity getInstance() {
        return mInstance.get();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initService = SDKServicesManager.getInstance().initService();
        loginService = SDKServicesManager.getInstance().loginService();
        payService = SDKServicesManager.getInstance().payService();
        // Publishes this instance for getInstance before any payment starts.
        mInstance = new WeakReference<>(this);
        mContext = PayActivity.this;
        // Layout and view ids are looked up by name at runtime rather than through R constants.
        setContentView(CommonUtils.getResourceByLayout(mContext, "bradaria_pay_act"));
        //填充当前内容
        TextView productNameTv = findViewById(CommonUtils.getResourceById(mContext, "itemName"));
        productNameTv.setText(payService.getProductName());
        TextView productPriceTv = findViewById(CommonUtils.getResourceById(mContext, "pay_cost"));
        // Displayed price is cut to two decimals by getProductPrice, e.g. "6.789" shows as
        // "¥6.78".
        productPriceTv.setText("¥" + getProductPrice(payService.getProductPrice()));

        mCloseBtn = findViewById(CommonUtils.getResourceById(mContext, "close"));
        mAlipayBtn = findViewById(CommonUtils.getResourceById(mContext, "alipayBtn"));
        mWechatBtn = findViewById(CommonUtils.getResourceById(mContext, "wechatBtn"));
        mQpayBtn = findViewById(CommonUtils.getResourceById(mContext, "qpayBtn"));

        wxPayLayout = findViewById(CommonUtils.getResourceById(mContext, "wechat_pay_layout"));
        qqPayLayout = findViewById(CommonUtils.getResourceById(mContext, "qq_pay_layout"));
        // A disabled channel is hidden by giving its row zero height rather than removing it; its
        // button is still wired in initListener.
        if (!payService.getWXPay()) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            wxPayLayout.setLayoutParams(lp);
        }
        if (!payService.getQQPay()) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            qqPayLayout.setLayoutParams(lp);
        }
        initListener();
    }

    /**
     * Each pay button opens the loading dialog before calling its pay method, and every exit path
     * of those methods closes it again.
     */
    private void initListener() {
        mAlipayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(mContext, CommonUtils.getResourceByString(mContext, "bradaria_hint_alipay_pay"));
                payByAlipay();
            }
        });

        mWechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(mContext, CommonUtils.getResourceByString(mContext, "bradaria_hint_wechat_pay"));
                payByWechat();
            }
        });

        mQpayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(mContext,  CommonUtils.getResourceByString(mContext, "bradaria_hint_qpay_pay"));
                payByQpay();
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {

            public void onClick(View v) {
                // Closing the screen tells the game the payment was cancelled, when a callback
                // exists.
                if (payService.getPayCallBack() != null) {
                    payService.getPayCallBack().cancel();
                }
                finish();
            }
        };

        mCloseBtn.setOnClickListener(clickListener);
    }
    /**
     * 格式化商品价格，精确到小数点后2位
     */
    private String getProductPrice(String price) {
        // Truncates, never rounds: "6.789" gives "6.78", "6" gives "6.00"; a non-numeric string
        // makes BigDecimal throw NumberFormatException.
        return new BigDecimal(price).setScale(2, RoundingMode.DOWN).toString();
    }
    /**
     * 使用支付宝支付
     */
    private void payByAlipay() {
        // Same ten order fields as payByQpay and payByWechat, each value passed through
        // StringUtils.trimNull.
        FormBody body = new FormBody.Builder()
                .add("cp_order_id", StringUtils.trimNull(payService.getPayInfo().getCp_order_id()))
                .add("notify_url", StringUtils.trimNull(payService.getPayInfo().getNotify_url()))
                .add("pay_sign_type",StringUtils.trimNull(payService.getPayInfo().getPay_sign_type()))
                .add("pay_sign",StringUtils.trimNull(payService.getPayInfo().getPay_sign()))
                .add("channel", StringUtils.trimNull(initService.getChannel()))
                .add("access_token", StringUtils.trimNull(loginService.getSDKAccessToken()))
                .add("client_id", StringUtils.trimNull(initService.getClientId()))
                .add("user_id", StringUtils.trimNull(loginService.getUserId()))
                .add("prop_id", StringUtils.trimNull(payService.getProductId()))
                .add("payload", StringUtils.trimNull(payService.getPayload()))
                .build();

        // The server builds and signs the Alipay order string; this callback only starts the
        // client-side payment.
        ApiRequest.alipayPay(body, new Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject response) {
                // Dialog is closed before the Alipay UI takes over.
                LoadingDialog.close();
                try {
                    final String orderInfo = response.getString("orderInfo");
                    final String outOrder = response.getString("outtradeno");
                    // payV2 blocks until the user finishes in the Alipay UI, so it runs off the
                    // main thread and its result is posted back through mHandler.
                    Thread payThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PayTask aliPay = new PayTask((Activity) mContext);
                            Map<String, String> result = aliPay.payV2(orderInfo, true);
                            // Adds the server order number to the SDK result so the handler can
                            // report it.
                            result.put("outtradeno", outOrder);
                            Message msg = new Message();
                            msg.what = PAY_ALIPAY;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    });
                    payThread.start();
                } catch (JSONException e) {
                    Log.e("TAG_PAY_ALIPAY", e.toString());
                    if (payService.getPayCallBack() != null) {
                        payService.getPayCallBack().fail(initService.getJSON_EXCEPTION(), e.toString());
                    }
                }
            }

            @Override
            public void onFailed(String code, String error) {
                LoadingDialog.close();
                if (payService.getPayCallBack() != null) {
                    payService.getPayCallBack().fail(code, error);
                }
                // The toast is shown on the activity kept by initService, not on this one.
                UiUtil.showToast(initService.getActivity(), "创建订单失败");
            }

            @Override
            public void onNetworkDisconnect() {
                LoadingDialog.close();
                if (payService.getPayCallBack() != null) {
                    // A lost connection is reported with the unknown-host error code and the
                    // network-unavailable text.
                    payService.getPayCallBack().fail(initService.getUNKNOWN_HOST_EXCEPTION(), SDKStringConfig.NETWORK_UNAVAILABLE);
                }
                UiUtil.showToast(initService.getActivity(), SDKStringConfig.NETWORK_UNAVAILABLE);
            }
        });
    }

    /**
     * 使用qq支付
     */
    private void payByQpay() {

        // Both checks run before any server call, so no order is created when the wallet cannot
        // take it.
        if(!initService.getQQPayApi().isMobileQQInstalled())
        {
            LoadingDialog.close();
            UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_prompt_no_qq_app"));
            return;
        }
        // The installed app must also support the "pay" API, not just be present.
        if(!initService.getQQPayApi().isMobileQQSupportApi("pay"))
        {
            LoadingDialog.close();
            UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_prompt_not_support_qpay"));
            return;
        }

        FormBody body = new FormBody.Builder()
                .add("cp_order_id", StringUtils.trimNull(payService.getPayInfo().getCp_order_id()))
                .add("notify_url", StringUtils.trimNull(payService.getPayInfo().getNotify_url()))
                .add("pay_sign_type",StringUtils.trimNull(payService.getPayInfo().getPay_sign_type()))
                .add("pay_sign",StringUtils.trimNull(payService.getPayInfo().getPay_sign()))
                .add("channel", StringUtils.trimNull(initService.getChannel()))
                .add("access_token", StringUtils.trimNull(loginService.getSDKAccessToken()))
                .add("client_id", StringUtils.trimNull(initService.getClientId()))
                .add("user_id", StringUtils.trimNull(loginService.getUserId()))
                .add("prop_id", StringUtils.trimNull(payService.getProductId()))
                .add("payload", StringUtils.trimNull(payService.getPayload()))
                .build();

        // Success only forwards the reply to mHandler, which builds and sends the PayApi.
        ApiRequest.qpayPay(body, new Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject response) {
                LoadingDialog.close();
                Message msg = new Message();
                msg.what = PAY_QPAY;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailed(String code, String error) {
                LoadingDialog.close();
                if (payService.getPayCallBack() != null) {
                    payService.getPayCallBack().fail(code, error);
                }
                UiUtil.showToast(initService.getActivity(), "创建订单失败");
            }

            @Override
            public void onNetworkDisconnect() {
                LoadingDialog.close();
                if (payService.getPayCallBack() != null) {
                    payService.getPayCallBack().fail(initService.getUNKNOWN_HOST_EXCEPTION(), SDKStringConfig.NETWORK_UNAVAILABLE);
                }
                UiUtil.showToast(initService.getActivity(), SDKStringConfig.NETWORK_UNAVAILABLE);
            }
        });


        }

    /**
     * 使用微信支付
     */
    private void payByWechat() {

        // Only installation is checked for WeChat; there is no API-support check as for QQ.
        if(!initService.getWeChatApi().isWXAppInstalled())
        {
            LoadingDialog.close();
            UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_prompt_no_wechat_app"));
            return;
        }

        FormBody body = new FormBody.Builder()
                .add("cp_order_id", StringUtils.trimNull(payService.getPayInfo().getCp_order_id()))
                .add("notify_url", StringUtils.trimNull(payService.getPayInfo().getNotify_url()))
                .add("pay_sign_type",StringUtils.trimNull(payService.getPayInfo().getPay_sign_type()))
                .add("pay_sign",StringUtils.trimNull(payService.getPayInfo().getPay_sign()))
                .add("channel", StringUtils.trimNull(initService.getChannel()))
                .add("access_token", StringUtils.trimNull(loginService.getSDKAccessToken()))
                .add("client_id", StringUtils.trimNull(initService.getClientId()))
                .add("user_id", StringUtils.trimNull(loginService.getUserId()))
                .add("prop_id", StringUtils.trimNull(payService.getProductId()))
                .add("payload", StringUtils.trimNull(payService.getPayload()))
                .build();

        // As with QQ, the reply is handed to mHandler to build the PayReq on the main thread.
        ApiRequest.wechatPay(body, new Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject response) {
                LoadingDialog.close();
                Message msg = new Message();
                msg.what = PAY_WECHAT;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailed(String code, String error) {
                LoadingDialog.close();
                if (payService.getPayCallBack() != null) {
                    payService.getPayCallBack().fail(code, error);
                }
                UiUtil.showToast(initService.getActivity(), "创建订单失败");
            }

            @Override
            public void onNetworkDisconnect() {
                LoadingDialog.close();
                if (payService.getPayCallBack() != null) {
                    payService.getPayCallBack().fail(initService.getUNKNOWN_HOST_EXCEPTION(), SDKStringConfig.NETWORK_UNAVAILABLE);
                }
                UiUtil.showToast(initService.getActivity(), SDKStringConfig.NETWORK_UNAVAILABLE);
            }
        });


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the wallet's return intent.
        setIntent(intent);
        // Parses the returned intent and calls back onOpenResponse on this activity.
        initService.getQQPayApi().handleIntent(intent,this);
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        // No callback means the QQ result is ignored and the activity stays open.
        if (payService.getPayCallBack() == null) {
            return;
        }
        // A null response gets a fail callback but, unlike the other branches, does not close the
        // screen.
        if (response == null) {
            payService.getPayCallBack().fail(initService.getQQ_RESPONSE_IS_NULL(), "response is null.");
        } else if (response instanceof  PayResponse) {
            PayResponse pay = (PayResponse) response;
            if (pay.isSuccess()) {
                // Only a successful payment not made by WeChat is reported as success; a
                // WeChat-paid success goes to the result screen instead.
                if (!pay.isPayByWeChat()) {
                    // The numeric return code is sent as the code string and the echoed serial
                    // number as the order id.
                    payService.getPayCallBack().success(pay.retCode + "", pay.serialNumber);
                    // 价格换算为分
                    int amountFen = Math.round(Float.parseFloat(payService.getProductPrice()) * 100);
                    IceAntiAddictionPayment.paymentReporting(initService.getClientId(), initService.getClientSecret(), loginService.getUserId(), amountFen);
                    finish();
                }else {
                    finish();
                    Intent intent = new Intent(mContext, PayResultActivity.class);
                    mContext.startActivity(intent);
                }

            }else  {//支付失败
                // A failed payment gives no fail callback; the user only sees the result screen.
                finish();
                Intent intent = new Intent(mContext, PayResultActivity.class);
                mContext.startActivity(intent);
            }
        }else  {//支付失败
            finish();
            Intent intent = new Intent(mContext, PayResultActivity.class);
            mContext.startActivity(intent);
        }

    }

    /**
     * 按键down事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen first, then reports a cancel if a callback exists; returning
        // false leaves the key to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if (payService.getPayCallBack() != null) {
                payService.getPayCallBack().cancel();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
