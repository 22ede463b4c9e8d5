/*
 * Builds the SDK's remote service objects, each from a base host and a map from an API enum
 * constant's name to its endpoint path. Login and pay hosts come from InitService and fall back to
 * fixed defaults when it returns null, while the anti-addiction hosts are fixed. Every builder
 * returns its service typed as RemoteService. The pay builder needs an existing LoginService and
 * AntiAddictionServiceNew, and both anti-addiction builders need a LoginService, so those must be
 * built first.
 */
package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.ExceptionHandler
import com.bradaria.sdkplay.activity.SdkActivityManager

/**
 * SDK中使用到的远程服务 api 集合
 */

class RemoteServiceBuilder {
    // 登陆服务
    fun buildLoginService(initService: InitService, loginState: LoginServiceState, exceptionHandler: ExceptionHandler, activityManager: SdkActivityManager): RemoteService {
        // The configured host wins when present; the !! relies on the second getSDKLoginHost call
        // returning the same non-null value the first one checked.
        val host = if (initService.getSDKLoginHost() == null) "https://login.sdk.example" else initService.getSDKLoginHost()!!
        // Keys are the enum constants' name strings rather than the constants, so lookups must use
        // .name as well; {platformId} stays a literal template segment in the path.
        val api = mapOf<String, String>(
                LoginServiceApi.Register.name to "/simba-sdk/api/v1/register",
                LoginServiceApi.Login.name to "/simba-sdk/api/v1/login",
                LoginServiceApi.RefreshToken.name to "/simba-sdk/api/v1/refresh-tokens",
                LoginServiceApi.ChangePassword.name to "/simba-sdk/api/v1/change-password",
                LoginServiceApi.SendVerifyCode.name to "/simba-sdk/api/v1/send-verify-code",
                LoginServiceApi.CheckVerifyCode.name to "/simba-sdk/api/v1/check-verify-code",
                LoginServiceApi.RebindPhone.name to "/simba-sdk/api/v1/users/{platformId}/rebind-phone",
                LoginServiceApi.BindGuestUser.name to "/simba-sdk/api/v1/bind-guest-user")
        // The result is typed as RemoteService, so a caller that needs LoginService members has to
        // cast it.
        return LoginService(host, api, initService, loginState, exceptionHandler, activityManager)
    }

    // 封装pay服务的构造函数
    fun buildPayService(payConfig: PayConfig, initService: InitService, loginService: LoginService, antiAddictionServiceNew: AntiAddictionServiceNew): RemoteService {
        val host = if (initService.getSDKPayHost() == null) "http://pay.sdk.example:7001" else initService.getSDKPayHost()!!
        // Unlike the other entries, PaymentRecord holds an absolute URL on the real-name host
        // rather than a path under the pay host.
        val api = mapOf<String, String>(
                PayServiceApi.AlipayPay.name to "/iceapi/v1/pay/alipay",
                PayServiceApi.WeChatPay.name to "/iceapi/v1/pay/wechat",
                PayServiceApi.QQPay.name to "/iceapi/v1/pay/qpay",
                PayServiceApi.QueryOrders.name to "/iceapi/v1/search/order",
                PayServiceApi.QueryPaid.name to "/iceapi/v1/search/order_paied",
                PayServiceApi.PaymentRecord.name to "https://realname.sdk.example/maple/notoken/realname/payment/record"
        )
        return PayService(host, api, payConfig, initService, loginService, antiAddictionServiceNew)
    }

    // 封装防沉迷服务的构造函数
    fun buildAntiAddictionService(antiAddictionConfig: AntiAddictionConfig, initService: InitService, loginService: LoginService): RemoteService {
        // This host is fixed and never read from InitService, so SDK configuration cannot change
        // it.
        val host = "https://realname.sdk.example"
        val api = mapOf<String, String>(
                AntiAddictionServiceApi.RealNameAuth.name to "/maple/notoken/realname/auth",
                AntiAddictionServiceApi.RealNameAuthStatus.name to "/maple/notoken/realname/auth/status",
                AntiAddictionServiceApi.HolidayCheck.name to "/maple/notoken/realname/holiday/check")
        return AntiAddictionService(host, api, antiAddictionConfig, initService, loginService)
    }

    /**
     * Same pattern as the older anti-addiction builder, but with its own fixed host;
     * buildPayService takes the resulting instance.
     */
    fun buildAntiAddictionServiceNew(antiAddictionNewConfig: AntiAddictionNewConfig, initService: InitService, loginService: LoginService): RemoteService {
        val host = "https://anti-addiction.sdk.example"
        val api = mapOf<String, String>(
                AntiAddictionServiceNewApi.RealNameAuth.name to "/api/v1/authentication/check",
                AntiAddictionServiceNewApi.CheckRealNameAuth.name to "/api/v1/authentication",
                AntiAddictionServiceNewApi.Heartbeats.name to "/api/v1/heartbeats"
                )
        return AntiAddictionServiceNew(host, api, antiAddictionNewConfig, initService, loginService)
    }

}
