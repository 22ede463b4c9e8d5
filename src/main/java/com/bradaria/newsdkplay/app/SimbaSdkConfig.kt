package com.bradaria.newsdkplay.app

/**
 * SDK 配置类
 */
data class SimbaSdkConfig(
    val sdkLoginHost: String?,
    val sdkPayHost: String?,
    val antiAddictionEnable: Boolean // 防沉迷功能开关
)
