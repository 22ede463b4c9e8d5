package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.NewRealNameAuthCallback

/**
 * 防沉迷功能配置类
 */
data class AntiAddictionNewConfig(
    /**
     * 用户年龄
     */
    var userAge: Int,
    /**
     * 是否强制实名认证
     */
    var force: Boolean,
    /**
     * 用户ID
     */
    var userId: String,
    /**
     * 用户真实姓名
     */
    var realName: String,
    /**
     * 用户身份证号码
     */
    var idNumber: String,
    /**
     * APPID
     */
    var appId_BS: String,
    /**
     * 业务ID
     */
    var bizId_BS: String,
    /**
     * 实名认证结果回调
     */
    var newRealNameAuthCallback: NewRealNameAuthCallback?
)
