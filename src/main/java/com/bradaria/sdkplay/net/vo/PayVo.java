/*
 * Asks the pay server whether an order is paid and forwards the answer to an open Callback. The
 * form carries out_trade_no and client_id and is posted through ApiRequest.post to the QueryPaid
 * route; ApiRequest.post unwraps the envelope and calls back on the main thread.
 */
package com.bradaria.sdkplay.net.vo;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.PayServiceApi;
import com.bradaria.sdkplay.config.SDKStringConfig;
import com.bradaria.sdkplay.net.ApiRequest;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.utils.StringUtils;

import okhttp3.FormBody;
import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Pay-server queries whose answers go to an open Callback, on the main thread.
 */
public class PayVo {

    /**
     * Asks whether the order is paid; succeed gets obj, whose "paid" is "0" or "1".
     */
    public static void queryPaidVo(String orderNo, final Callback callback) {
        // Held final so that the disconnect branch can read the unknown-host code from it.
        final InitService initService = SDKServicesManager.getInstance().initService();
        FormBody body = new FormBody.Builder()
                .add("out_trade_no", StringUtils.trimNull(orderNo))
                .add("client_id", StringUtils.trimNull(initService.getClientId()))
                .build();
        ApiRequest.post(ApiRequest.payUrl(PayServiceApi.QueryPaid), body, Headers.of(), new com.bradaria.sdkplay.net.Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject data) {
                callback.succeed(data);
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.failed(code, msg);
            }

            @Override
            public void onNetworkDisconnect() {
                // A disconnect becomes a failure with initService's unknown-host code and the
                // network-unavailable text, so callers handle only succeed and failed.
                callback.failed(initService.getUNKNOWN_HOST_EXCEPTION(), SDKStringConfig.NETWORK_UNAVAILABLE);
            }
        });
    }
}
