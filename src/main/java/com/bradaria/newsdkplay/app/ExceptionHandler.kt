package com.bradaria.newsdkplay.app

/**
 * One entry point for an Exception of any subtype, with no return value.
 */
interface ExceptionHandler {
    /**
     * 回调接口
     * @param ex
     */
    fun handle(ex: Exception)
}
