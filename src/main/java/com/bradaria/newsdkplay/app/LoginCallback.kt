package com.bradaria.newsdkplay.app

import com.bradaria.newsdkplay.services.UserResult

/**
 * Login success passes both a code and a UserResult; cancel carries no data.
 */
public interface LoginCallback {
    /**
     * 登陆成功回调接口
     * @param code
     * @param userResult
     */
    fun success(code: String, userResult: UserResult)

    /**
     * 登陆失败回调接口
     * @param code
     * @param msg
     */
    fun fail(code: String, msg: String)

    /**
     * 登陆取消回调接口
     */
    fun cancel()
}
