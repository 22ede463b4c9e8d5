/*
 * Gives callers one static method per backend call: a time lookup and three POSTs to URLs built by
 * ApiUrls, whose replies are read through the code/obj envelope. Outcomes reach the given Callback
 * on the main thread.
 */
package com.bradaria.antiaddiction.network;

import com.bradaria.antiaddiction.network.callback.Callback;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 *
 * 统一管理业务逻辑的请求接口
 */
public class ApiRequest {



    public static void syncTime(final Callback<JSONObject> callback) {
        // getV2 is used here, so the reply needs no code/obj envelope and the whole JSON object
        // reaches onSucc.
        OkHttpUtils.getV2(
                "https://api.vendor.example/sdk/api/v1/time", callback);
    }

    public static void holidayCheck(RequestBody requestBody, Callback<JSONObject> callback){
        OkHttpUtils.post(ApiUrls.getHolidayCheckUrl(),requestBody,callback);
    }

    public static void paymentReporting(RequestBody requestBody, Callback<JSONObject> callback){
        OkHttpUtils.post(ApiUrls.getPaymentReportingUrl(),requestBody,callback);
    }

    public static void paymentRecord(RequestBody requestBody, Callback<JSONObject> callback){
        OkHttpUtils.post(ApiUrls.getPaymentRecordUrl(),requestBody,callback);
    }
}
