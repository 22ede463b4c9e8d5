package com.bradaria.newsdkplay.app

/**
 * Success and fail both carry a code and a message; cancel carries neither.
 */
public interface PayCallback {
    /**
     * 成功回调
     * @param code
     * @param msg
     */
    fun success(code: String, msg: String)

    /**
     * 失败回调
     */
    fun fail(code: String, msg: String)

    /**
     * 取消回调
     */
    fun cancel()
}
