// Stand-in for the QQ wallet SDK's com.tencent.mobileqq.openpay.data.pay.PayApi (not served): the
// order fields the code fills in, and checkParams telling whether the required ones are set.
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

public class PayApi {

    public String appId;
    public String nonce;
    public long timeStamp;
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String bargainorId;
    public String sig;
    public String sigType;
    public String callbackScheme;
    public String serialNumber;

    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(nonce) && timeStamp > 0
                && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(bargainorId) && !TextUtils.isEmpty(sig)
                && !TextUtils.isEmpty(sigType) && !TextUtils.isEmpty(callbackScheme) && !TextUtils.isEmpty(serialNumber);
    }
}
