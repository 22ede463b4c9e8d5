package com.bradaria.newsdkplay.services

import android.app.Activity
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mobileqq.openpay.api.IOpenApi

data class SDKConfig(var activity: Activity?, // SDK 配置参数 - 渠道号
                     var channel: String, // SDK 配置参数 - Application Id
                     var clientId: String, // SDK 配置参数 - Application Key
                     var clientSecret: String, // SDK 配置参数 - 登录 host
                     var sdkLoginHost: String?, // SDK 配置参数 - 支付 host
                     var sdkPayHost: String?, // SDK 配置参数 - 防沉迷 开启
                     var antiAddictionEnable: Boolean?, // SDK 配置参数 - 是否绑定过 guest 账号
                     var isBindGuest: Boolean?, // qq app id
                     var qQAppId: String, // we chat app id
                     var weChatAppId: String, // wechat api
                     var weChatApi: IWXAPI?, // qq pay api
                     var qQPayApi: IOpenApi?, // 是否初始化成功
                     var isSDKInit: Boolean)
