package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.RealNameAuthCallback

/**
 * 防沉迷功能配置类
 */
data class AntiAddictionConfig(
    /**
     * 配置是否强制实名认证
     */
    var forced: Boolean,
    /**
     * 实名认证回调
     */
    var authCallback: RealNameAuthCallback?
)
