package com.bradaria.newsdkplay.services

import android.app.Activity
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mobileqq.openpay.api.IOpenApi

data class SDKConfig(var activity: Activity?,
                     var channel: String, // SDK 配置参数 - 渠道号
                     var clientId: String, // SDK 配置参数 - Application Id
                     var clientSecret: String, // SDK 配置参数 - Application Key
                     var sdkLoginHost: String?, // SDK 配置参数 - 登录 host
                     var sdkPayHost: String?, // SDK 配置参数 - 支付 host
                     var antiAddictionEnable: Boolean?, // SDK 配置参数 - 防沉迷 开启
                     var isBindGuest: Boolean?, // SDK 配置参数 - 是否绑定过 guest 账号
                     var qQAppId: String, // qq app id
                     var weChatAppId: String, // we chat app id
                     var weChatApi: IWXAPI?, // wechat api
                     var qQPayApi: IOpenApi?, // qq pay api
                     var isSDKInit: Boolean) // 是否初始化成功
