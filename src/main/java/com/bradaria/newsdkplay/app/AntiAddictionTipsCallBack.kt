/*
 * Declares one callback, confirm(), for the button event of anti-addiction tips.
 */
package com.bradaria.newsdkplay.app

public interface AntiAddictionTipsCallBack {
    /**
     * 按钮事件回调接口
     */
    fun confirm()
}
