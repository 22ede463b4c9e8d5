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
        //是否开启游客登录（meta-data tourist_login）
        var touristLogin: Boolean = false,
        //是否开启QQ登录（meta-data qq_login）
        var QQLogin: Boolean = false,
        //是否开启微信登录（meta-data wx_login）
        var WXLogin: Boolean = false,

        // 登录的回调
        var loginCallback: LoginCallback?,
        var bindGuestCallback: BindGuestCallback?
)
