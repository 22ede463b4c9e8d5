package com.bradaria.newsdkplay.app

/**
 * Unlike RealNameAuthCallback, success reports only the age, with no enable flag.
 */
public interface NewRealNameAuthCallback {
    /**
     * 实名认证成功回调接口
     * @param age
     */
    fun success(age: Int)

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
