// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served). It is a billing stand-in:
// payV2 takes no money and answers unpaid, resultStatus "4000" (order not paid). The answered status
// is read from `resultStatus`, which tests may assign.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static volatile String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Mutable: the caller adds its own "outtradeno" entry.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "9000".equals(resultStatus) ? "" : "订单支付失败");
        result.put("result", "");
        return result;
    }
}
