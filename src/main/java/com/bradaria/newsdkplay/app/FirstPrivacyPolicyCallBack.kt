/*
 * Reports the user's privacy policy choice through agree() or refuse().
 */
package com.bradaria.newsdkplay.app

public interface FirstPrivacyPolicyCallBack {
    /**
     * 同意协议后
     */
    fun agree();

    /**
     * 不同意协议后
     */
    fun refuse();
}
