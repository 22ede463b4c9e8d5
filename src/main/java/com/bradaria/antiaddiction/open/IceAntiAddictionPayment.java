/*
 * Reports a completed payment for a user to the server. A positive amount is packed into a JSON
 * object with the game id, game secret, user id and amount, then sent as a JSON request body
 * through ApiRequest. The callback only logs success, failure or a lost connection, so the caller
 * never learns the outcome.
 */
package com.bradaria.antiaddiction.open;

import android.util.Log;

import com.bradaria.antiaddiction.network.ApiRequest;
import com.bradaria.antiaddiction.network.callback.Callback;
import com.bradaria.sdkplay.net.OkHttpUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class IceAntiAddictionPayment {


    public static void paymentReporting(String game_id,String game_secret,String sdk_uid,int amount){

        // The amount is passed through unchanged as pay_fen, so a value of zero or below sends
        // nothing.
        if(amount > 0){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("game_id",game_id);
                jsonObject.put("game_secret",game_secret);
                jsonObject.put("user_id",sdk_uid);
                jsonObject.put("pay_fen",amount);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Turns the JSON object into its string form and sends it with the JSON media type
            // taken from OkHttpUtils.
            RequestBody body =
                    RequestBody.create(OkHttpUtils.JSON, String.valueOf(jsonObject));

            // The call returns as soon as the request is handed off, and each outcome is only
            // logged at warn level.
            ApiRequest.paymentReporting(body, new Callback<JSONObject>() {
                @Override
                public void onSucc(JSONObject data) {
                    Log.w("paymentReporting","onSucc");
                }

                @Override
                public void onFailed(String status, String msg) {
                    Log.w("paymentReporting","onFailed");
                }

                @Override
                public void onNetworkDisconnect() {
                    Log.w("paymentReporting","onNetworkDisconnect");
                }
            });

        }
    }

    private static String getYuan(int fen){

        float yuanFloat = (float)fen/100;
        BigDecimal yuan = new BigDecimal(yuanFloat);
        yuan = yuan.setScale(2, RoundingMode.HALF_UP);
        return yuan.toString();
    }


}
