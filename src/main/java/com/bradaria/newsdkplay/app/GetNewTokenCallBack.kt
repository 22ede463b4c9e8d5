/*
 * Reports a new token's outcome: success with a TokenResult, or fail with code and message.
 */
package com.bradaria.newsdkplay.app

import com.bradaria.newsdkplay.services.TokenResult

public interface GetNewTokenCallBack {
    /**
     * 成功回调
     */
    fun success(tokenResult: TokenResult)

    /**
     * 失败回调
     */
    fun fail(code: String, msg: String)
}
