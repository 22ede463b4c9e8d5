// Stand-in for the QQ open SDK's com.tencent.connect.auth.QQToken (not served); the code only passes
// it from Tencent.getQQToken to the UserInfo constructor.
package com.tencent.connect.auth;

public class QQToken {
}
