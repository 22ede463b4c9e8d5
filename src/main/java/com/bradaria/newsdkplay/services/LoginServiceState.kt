package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.BindGuestCallback
import com.bradaria.newsdkplay.app.LoginCallback

/**
 * handle all the login state variables, use instead of many global variables
 */
data class LoginServiceState(

        var userName: String,
        var userPassword: String,
        var sdkRefreshToken: String,
        var sdkAccessToken: String,
        var sdkServiceTokens : String,
        var isThirdPartLogin: Boolean,
        var loginSource: String,
        var userId: String,
        var deviceId: String,
        var subject: String,
        var oldPhone: String,
        var oldCode: String,
        var isLogined: Boolean,
        var isTouristMode: Boolean,
        var isClickVer: Boolean,
        var isAutoLogin: Boolean,
        var useNewRealnameAuth: Boolean,
        //是否点击游客登录
        var touristLogin: Boolean = false,
        //是否点击了QQ登录
        var QQLogin: Boolean = false,
        //是否点击微信登录
        var WXLogin: Boolean = false,

        // 登录的回调
        var loginCallback: LoginCallback?,
        var bindGuestCallback: BindGuestCallback?
)
