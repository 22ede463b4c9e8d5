// Stand-in for the QQ wallet SDK's com.tencent.mobileqq.openpay.data.pay.PayResponse (not served).
// Nothing in the stand-ins ever creates one, since QQ wallet reports QQ as not installed.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {

    public int retCode;
    public String serialNumber;

    public boolean isSuccess() {
        return retCode == 0;
    }

    public boolean isPayByWeChat() {
        return false;
    }
}
