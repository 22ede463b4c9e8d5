// Stand-in for the QQ wallet SDK's com.tencent.mobileqq.openpay.data.base.BaseResponse (not served);
// the code uses it as a type only.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
}
