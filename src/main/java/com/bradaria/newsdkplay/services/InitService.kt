/*
 * Copies the app's manifest meta-data and the caller's hosts into a shared SDKConfig, then builds
 * the WeChat and QQ payment API objects from the app ids just read. init must run before the
 * getters, which read the same SDKConfig. getWeChatApi and getQQPayApi throw until init has stored
 * their objects. isSDKInit turns true only as the last step, so it stays false if any earlier step
 * throws.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mobileqq.openpay.api.IOpenApi
import com.tencent.mobileqq.openpay.api.OpenApiFactory

class InitService(
    private val sdkConfig: SDKConfig,
    private val localStorageService: LocalStorageService
) {
    val SUCCESS = "0"
    val UNKNOWN_ERROR = "1"
    val SDK_NOT_INIT = "2"
    val USER_NOT_LOGIN = "3"
    val JSON_EXCEPTION = "4"
    val UNKNOWN_HOST_EXCEPTION = "5"
    val USERRESULT_IS_NULL = "6"

    /**
     * The payment codes use the 3000 range, apart from the single-digit general codes above.
     */
    val ORDER_NUMBER_IS_NULL = "3000"
    val PAY_CHECK_FAIL = "3001"
    val QQ_PAY_PARAMETERS_ERROR = "3010"
    val QQ_RESPONSE_IS_NULL = "3011"
    val WECHAT_PAY_FAILED = "3020"
    val WECHAT_PAY_CANCEL = "3021"
    /* 初始化SDK */
    fun init(
        activity: Activity?,
        sdkLoginHost: String?,
        sdkPayHost: String?,
        antiAddictionEnable: Boolean?
    ) {

        // A null activity stops init before any field is written, so SDKConfig is left as it was.
        if (activity == null) {
            throw IllegalArgumentException("Activity is null!")
        }
        this.sdkConfig.activity = activity
        this.sdkConfig.channel = this.localStorageService.getMetaData(activity, "bradaria_channel")
        this.sdkConfig.clientId = this.localStorageService.getMetaData(activity, "client_id")
        this.sdkConfig.clientSecret = this.localStorageService.getMetaData(activity, "client_secret")
        // The QQ id is read as integer meta-data and turned into text, so a missing key gives "0"
        // rather than "".
        this.sdkConfig.qQAppId = this.localStorageService.getIntMetaDataAsString(activity, "qq_app_id")
        this.sdkConfig.weChatAppId =
            this.localStorageService.getMetaData(activity, "wechat_app_id")
        this.sdkConfig.sdkLoginHost = sdkLoginHost
        this.sdkConfig.sdkPayHost = sdkPayHost
        this.sdkConfig.antiAddictionEnable = antiAddictionEnable

        // 初始化微信对象
        this.sdkConfig.weChatApi =
            WXAPIFactory.createWXAPI(activity, this.sdkConfig.weChatAppId, true).also {
                // The same app id is used both to create and to register the API, so a missing
                // WeChat id ("") goes into both calls.
                it.registerApp(this.sdkConfig.weChatAppId)
            }

        // 初始化QQ对象
        this.sdkConfig.qQPayApi = OpenApiFactory.getInstance(activity, this.sdkConfig.qQAppId)

        // Set last, so a throw from either factory leaves isSDKInit false.
        this.sdkConfig.isSDKInit = true
    }

    val activity: Activity? get() = this.sdkConfig.activity
    fun getChannel(): String = this.sdkConfig.channel
    val clientId: String get() = this.sdkConfig.clientId
    val clientSecret: String get() = this.sdkConfig.clientSecret
    fun getQQAppId(): String = this.sdkConfig.qQAppId
    fun getSDKLoginHost(): String? = this.sdkConfig.sdkLoginHost
    fun getSDKPayHost(): String? = this.sdkConfig.sdkPayHost
    /**
     * The non-null assertion throws until init has created the object.
     */
    fun getWeChatApi(): IWXAPI = this.sdkConfig.weChatApi!!
    fun getQQPayApi(): IOpenApi = this.sdkConfig.qQPayApi!!
    val isAntiAddictionEnabled: Boolean get() {
        // A flag that init received as null counts as enabled, so init(a, h1, h2, null) gives
        // true.
        return if (this.sdkConfig.antiAddictionEnable == null) true else this.sdkConfig.antiAddictionEnable!!
    }

    val isSDKInit: Boolean get() = this.sdkConfig.isSDKInit

    fun setIsBindGuest(isBindGuest: Boolean?) {
        this.sdkConfig.isBindGuest = isBindGuest
    }

    fun isBindGuest(): Boolean {
        // Throws until setIsBindGuest has been called with a non-null value.
        return this.sdkConfig.isBindGuest!!
    }
}
