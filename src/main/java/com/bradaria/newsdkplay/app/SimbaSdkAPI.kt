package com.bradaria.newsdkplay.app

import android.app.Activity
import com.fasterxml.jackson.core.JsonProcessingException
import com.bradaria.sdkplay.open.info.PayInfo
import org.json.JSONException

/**
 * In SDKServicesManager, every method except showPrivacyPolicyDialog requires init to have run
 * first. Passing a null callback throws NullPointerException even though the type is nullable.
 */
interface SimbaSdkAPI {

    /**
     * Can be called before init, because it uses no SDK service.
     */
    fun showPrivacyPolicyDialog(currentActivity: Activity, firstPrivacyPolicyCallBack: FirstPrivacyPolicyCallBack)

    /**
     * SDK初始化
     *
     * @param currentActivity      app启动页面的activity
     * @param config SDK参数（登录、支付服务地址及是否开启防沉迷），可为空
     */
    fun init(currentActivity: Activity, config: SimbaSdkConfig?)

    /**
     * 登录接口调用
     *
     * 成功后，回调LoginCallback
     *
     * @param currentActivity 接入游戏的Activity
     * @param callback        回调函数
     */
    fun login(currentActivity: Activity, callback: LoginCallback?)

    /**
     * 支持开发者主动配置切换账号的情况
     */
    fun switchAccount(currentActivity: Activity, callback: LoginCallback?)

    /**
     * 游客用户绑定
     *
     * @param currentActivity 接入游戏的Activity
     * @param callback        回调函数
     */
    fun bindGuestUser(currentActivity: Activity, callback: BindGuestCallback?)

    /**
     * 获取新的token
     *
     * @param refreshToken    登录成功返回后的refresh_token
     * @param callback 回调函数
     */
    @Throws(JsonProcessingException::class, InterruptedException::class)
    fun getNewToken(refreshToken: String, callback: GetNewTokenCallBack?)

    /**
     * 充值接口调用
     *
     * 成功后，回调callback
     *
     * @param currentActivity 接入游戏的Activity
     * @param payInfo         充值所需信息
     * @param callback        回调函数
     */
    @Throws(JsonProcessingException::class, InterruptedException::class)
    fun pay(currentActivity: Activity, payInfo: PayInfo, callback: PayCallback?)

    /**
     * 实名认证接口
     *
     *
     * 成功后，回调callback
     *
     * @param currentActivity    接入游戏的Activity
     * @param userId             用户ID
     * @param callback 回调函数
     */
    fun realNameAuth(currentActivity: Activity, userId: String, callback: RealNameAuthCallback?)

    /**
     * 假期检查接口
     *
     *
     * 是否是节假日
     *
     * @param callback 回调函数
     */
    @Throws(InterruptedException::class)
    fun holidayCheck(callback: HolidayCheckCallback?)

    /**
     * 新版实名认证
     */
    @Throws(InterruptedException::class, JSONException::class)
    fun newRealNameAuth(currentActivity: Activity, userId: String, newRealNameAuthCallback: NewRealNameAuthCallback?)

    /**
     * Available only after init, since init is what creates the debug tool service.
     */
    fun showDebugTool(currentActivity: Activity)
}
