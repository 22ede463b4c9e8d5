/*
 * Wraps a string map describing a payment outcome, copying four known entries into fields that the
 * getters expose.
 */
package com.bradaria.sdkplay.data;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String outOrder;

    public String getOutOrder() {
        return outOrder;
    }

    public void setOutOrder(String outOrder) {
        this.outOrder = outOrder;
    }

    public PayResult(Map<String, String> rawResult) {

        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }

        // Keys are matched exactly and case-sensitively; any other key is ignored, and an absent
        // key leaves its field null. For example, a map holding only resultStatus and outtradeno
        // fills resultStatus and outOrder.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            } else if (TextUtils.equals(key, "outtradeno")) {
                outOrder = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // outOrder is not included in this text.
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
