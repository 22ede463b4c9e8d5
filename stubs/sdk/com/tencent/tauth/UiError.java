// Stand-in for the QQ open SDK's com.tencent.tauth.UiError (not served); the code uses it as a type
// only.
package com.tencent.tauth;

public class UiError {
}
