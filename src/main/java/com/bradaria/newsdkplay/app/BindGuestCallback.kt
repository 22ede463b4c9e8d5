package com.bradaria.newsdkplay.app

/**
 * Bind outcomes: success carries a code, fail adds a message, cancel carries nothing.
 */
public interface BindGuestCallback {
    /**
     * 绑定成功回调接口
     * @param code
     */
    fun success(code: String)

    /**
     * 绑定失败回调接口
     * @param code
     * @param msg
     */
    fun fail(code: String, msg: String)

    /**
     * 绑定取消回调接口
     */
    fun cancel()
}
