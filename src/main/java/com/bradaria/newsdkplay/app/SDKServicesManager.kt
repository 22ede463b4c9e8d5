/*
 * Acts as the single entry point behind the SDK API. init reads the stored SDK config, starts an
 * InitService with the optional login host, pay host and anti-addiction flag, and then builds
 * every remote service on the shared instance. After that, each public call only forwards the
 * activity, arguments and callback to the login, pay or anti-addiction service built there. The
 * services share one InitService, one login-state object and one exception handler, and later
 * builds take earlier ones as inputs. init must therefore run before any other call, or reading a
 * lateinit field throws.
 */
package com.bradaria.newsdkplay.app

import android.app.Activity
import android.util.Log
import com.fasterxml.jackson.core.JsonProcessingException
import com.bradaria.newsdkplay.services.AntiAddictionService
import com.bradaria.newsdkplay.services.AntiAddictionServiceNew
import com.bradaria.newsdkplay.services.DebugToolService
import com.bradaria.newsdkplay.services.InitService
import com.bradaria.newsdkplay.services.LocalStorageService
import com.bradaria.newsdkplay.services.LoginService
import com.bradaria.newsdkplay.services.PayService
import com.bradaria.newsdkplay.services.RemoteServiceBuilder
import com.bradaria.sdkplay.activity.SdkActivityManager
import com.bradaria.sdkplay.activity.SdkActivityManagerProxy
import com.bradaria.sdkplay.open.info.PayInfo
import com.bradaria.sdkplay.view.FirstPrivacyPolicyDialog
import com.bradaria.sdkplay.view.LoadingDialog
import kotlin.jvm.JvmStatic
import org.json.JSONException

class SDKServicesManager : SimbaSdkAPI {

    constructor()

    companion object {
        // The shared instance is created eagerly, and init always completes service setup on this
        // object.
        @JvmStatic
        val instance = SDKServicesManager()
    }

    private lateinit var initService: InitService
    /**
     * Built in initServices and reused by the login service for every failure it reports.
     */
    private lateinit var exceptionHandler: ExceptionHandler

    private lateinit var remoteServiceBuilder: RemoteServiceBuilder
    private lateinit var localStorageService: LocalStorageService
    private lateinit var loginService: LoginService
    private lateinit var payService: PayService
    private lateinit var antiAddictionService: AntiAddictionService
    private lateinit var antiAddictionServiceNew: AntiAddictionServiceNew
    private lateinit var activityManager: SdkActivityManager

    private lateinit var debugToolService: DebugToolService

    override fun showPrivacyPolicyDialog(
        currentActivity: Activity,
        firstPrivacyPolicyCallBack: FirstPrivacyPolicyCallBack
    ) {
        FirstPrivacyPolicyDialog.showDialog(currentActivity, firstPrivacyPolicyCallBack)
    }

    override fun init(currentActivity: Activity, config: SimbaSdkConfig?) {

        //初始化开放SDK服务
        localStorageService = LocalStorageService(currentActivity)
        // The stored config is read first because InitService takes it as a constructor argument.
        val sdkConfig  = localStorageService.getSDKConfig()
        this.initService = InitService(sdkConfig, localStorageService)
        // With a null config, both hosts and the anti-addiction flag are passed as null.
        initService.init(
            currentActivity,
            config?.sdkLoginHost,
            config?.sdkPayHost,
            config?.antiAddictionEnable
        )
        // Service building runs on the shared instance, whatever object init was called on.
        instance.initServices()
    }

    override fun login(currentActivity: Activity, callback: LoginCallback?) {
        // The !! turns a null callback into a NullPointerException before any login work starts;
        // every forwarding method here does the same.
        this.loginService().loginWithUI(currentActivity, callback!!)
    }

    override fun switchAccount(currentActivity: Activity, callback: LoginCallback?) {
        this.loginService().switchAccount(currentActivity, callback!!)

    }

    override fun bindGuestUser(currentActivity: Activity, callback: BindGuestCallback?) {
        this.loginService().bindGuestUser(currentActivity, callback!!)
    }

    @Throws(JsonProcessingException::class, InterruptedException::class)
    override fun getNewToken(refreshToken: String, callback: GetNewTokenCallBack?) {
        this.loginService().getNewToken(refreshToken, callback!!)
    }

    @Throws(JsonProcessingException::class, InterruptedException::class)
    override fun pay(currentActivity: Activity, payInfo: PayInfo, callback: PayCallback?) {
        this.payService().payWithUI(currentActivity, payInfo, callback!!)
    }

    override fun realNameAuth(
        currentActivity: Activity, userId: String,
        callback: RealNameAuthCallback?
    ) {
        this.antiAddictionService().realNameAuth(currentActivity, userId, callback!!)
    }

    @Throws(InterruptedException::class)
    override fun holidayCheck(callback: HolidayCheckCallback?) {
        this.antiAddictionService().holidayCheck(callback!!)
    }

    @Throws(InterruptedException::class, JSONException::class)
    override fun newRealNameAuth(currentActivity: Activity, userId: String, newRealNameAuthCallback: NewRealNameAuthCallback?) {
        // Routed to the service stored as antiAddictionServiceNew, calling checkRealNameAuth
        // rather than realNameAuth.
        this.antiAddictionServiceBS().checkRealNameAuth(currentActivity, userId, newRealNameAuthCallback!!)
    }

    override fun showDebugTool(currentActivity: Activity) {
        // debugToolService is assigned only in initServices, so this throws if init has not run.
        debugToolService.showDebugTool(currentActivity)
    }

    private fun initServices() {
        activityManager = SdkActivityManagerProxy(localStorageService)
        // One login-state object is shared: the login service receives it, and the exception
        // handler reads its loginCallback when a failure occurs.
        val loginServiceState = localStorageService.getLoginServiceState()

        remoteServiceBuilder = RemoteServiceBuilder()

        exceptionHandler = object : ExceptionHandler {
            override fun handle(ex: Exception) {
                val activity = initService.activity
                // Requires InitService to hold an activity; closing the loading dialog and the
                // callback both run on that activity's UI thread.
                activity!!.runOnUiThread {
                    LoadingDialog.close()
                    var code: String
                    var msg: String
                    // Matching uses the exception's string form. For example, an
                    // UnknownHostException yields UNKNOWN_HOST_EXCEPTION with a fixed no-network
                    // message.
                    if (ex.toString().contains("java.net.UnknownHostException")) {
                        code = initService.UNKNOWN_HOST_EXCEPTION
                        msg = "网络连接不可用"
                    } else if (ex.toString().contains("org.json.JSONException")) {
                        code = initService.JSON_EXCEPTION
                        msg = "解析错误"
                    } else {
                        // Any other exception reports UNKNOWN_ERROR, with its full toString as the
                        // message.
                        code = initService.UNKNOWN_ERROR
                        msg = ex.toString()
                    }
                    Log.w(code, msg)
                    val loginCallback = loginServiceState.loginCallback
                    // If no login callback is stored, the error is only logged.
                    loginCallback?.fail(code, msg)
                }
            }
        }

        // Built first because both anti-addiction builders take it. The cast throws
        // ClassCastException if the builder returns another type.
        loginService = remoteServiceBuilder.buildLoginService(
            initService,
            loginServiceState,
            exceptionHandler,
            activityManager
        ) as LoginService

        val antiAddictionConfig = localStorageService.getAntiAddictionConfig()
        this.antiAddictionService = remoteServiceBuilder.buildAntiAddictionService(
            antiAddictionConfig, initService, loginService
        ) as AntiAddictionService
        val antiAddictionNewConfig = localStorageService.getAntiAddictionNewConfig()
        // Built before pay because the pay builder takes this service.
        this.antiAddictionServiceNew = remoteServiceBuilder.buildAntiAddictionServiceNew(antiAddictionNewConfig, initService, loginService) as AntiAddictionServiceNew

        val payConfig = localStorageService.getPayConfig()
        // Pay receives the new anti-addiction service, not the older one.
        this.payService = remoteServiceBuilder.buildPayService(
            payConfig, initService, loginService, antiAddictionServiceNew
        ) as PayService
        this.debugToolService = DebugToolService()
    }

    /**
     * Each accessor returns a lateinit field, so it throws if called before init.
     */
    fun initService(): InitService {
        return this.initService
    }

    fun loginService(): LoginService {
        return this.loginService
    }

    fun payService() : PayService {
        return this.payService
    }

    fun antiAddictionService() : AntiAddictionService {
        return this.antiAddictionService
    }

    /**
     * Returns antiAddictionServiceNew.
     */
    fun antiAddictionServiceBS() : AntiAddictionServiceNew{
        return this.antiAddictionServiceNew
    }

    fun exceptionHandler(): ExceptionHandler {
        return this.exceptionHandler
    }

}
