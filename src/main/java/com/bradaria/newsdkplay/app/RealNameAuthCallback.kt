package com.bradaria.newsdkplay.app

/**
 * Success reports an enable flag along with the age; NewRealNameAuthCallback drops the flag.
 */
public interface RealNameAuthCallback {
    /**
     * 实名认证成功回调接口
     * @param enable
     * @param age
     */
    fun success(enable: Boolean, age: Int)

    /**
     * 实名认证失败回调接口
     *
     * @param code
     *            错误码
     * @param msg
     *            错误信息
     */
    fun fail(code: String, msg: String)

    /**
     * 实名认证取消操作
     */
    fun cancel()
}
