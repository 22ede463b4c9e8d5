/*
 * Runs account login, registration, guest accounts, guest-to-phone binding, password change and
 * phone rebinding against a remote server, and keeps the results in the shared LoginServiceState.
 * Each request goes through OkHttpWrapper.exchange, which returns a "status&&body" string. The
 * code splits that string on "&&", checks for status "200" and parses the body as JSON. Most calls
 * run in a GlobalScope coroutine and then post UI work through initService.activity, so that
 * activity must be set before they finish. Outcomes go to the loginCallback or bindGuestCallback
 * kept in the state, or to a toast through setErrorMessage, and thrown exceptions go to
 * exceptionHandler.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.newsdkplay.app.BindGuestCallback
import com.bradaria.newsdkplay.app.ExceptionHandler
import com.bradaria.newsdkplay.app.GetNewTokenCallBack
import com.bradaria.newsdkplay.app.LoginCallback
import com.bradaria.sdkplay.activity.BindGuestActivity
import com.bradaria.sdkplay.activity.LoginActivity
import com.bradaria.sdkplay.activity.ModifyBindEnsureActivity
import com.bradaria.sdkplay.activity.SdkActivityManager
import com.bradaria.sdkplay.net.Callback
import com.bradaria.sdkplay.utils.DeviceUtils
import com.bradaria.sdkplay.utils.PasswordUtils
import com.bradaria.sdkplay.view.LoadingDialog
import com.bradaria.sdkplay.view.SwitchAccountDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject

/**
 * Holds no login data of its own: every property below reads or writes through to loginState, so
 * other holders of that state object see each change made here at once.
 */
class LoginService(
    baseUrl: String,
    urls: Map<String, String>,
    private val initService: InitService,
    private val loginState: LoginServiceState,
    private val exceptionHandler: ExceptionHandler,
    private val activityManager: SdkActivityManager
) : RemoteService(baseUrl, urls) {

    val userId: String
        get() = loginState.userId

    val deviceId: String
        get() = loginState.deviceId

    /**
     * Gives the current access token, which login (through onLoginSuccess) and getNewToken
     * replace, and which rebindPhoneNumber and guestBindRegister send as a Bearer header.
     */
    fun getSDKAccessToken(): String = loginState.sdkAccessToken

    val sdkServiceTokens: String
        get() = loginState.sdkServiceTokens

    /**
     * login sends this value as the "source" field and uses it to decide tourist mode ("Guest")
     * and phone tracking ("Simba"), so it must be set before login is called.
     */
    var loginSource: String
        get() = loginState.loginSource
        set(value) {
            loginState.loginSource = value
        }

    val isLogined: Boolean
        get() = loginState.isLogined

    var isTouristMode: Boolean
        get() = loginState.isTouristMode
        set(value) {
            loginState.isTouristMode = value
        }

    val isThirdPartLogin: Boolean
        get() = loginState.isThirdPartLogin

    /**
     * checkVerifyCode resets this to false after the old phone's code passes.
     */
    var isClickVer: Boolean
        get() = loginState.isClickVer
        set(value) {
            loginState.isClickVer = value
        }

    var useNewRealnameAuth: Boolean
        get() = loginState.useNewRealnameAuth
        set(value) {
            loginState.useNewRealnameAuth = value
        }

    /**
     * login sets this only for "Simba" logins, and rebindPhoneNumber puts it into the URL in place
     * of {platformId}.
     */
    val oldPhone: String
        get() = loginState.oldPhone

    /**
     * checkVerifyCode stores the code that passed for the old phone here.
     */
    val oldCode: String
        get() = loginState.oldCode

    // 登录方式开关（meta-data）
    val touristLogin: Boolean
        get() = loginState.touristLogin

    val QQLogin: Boolean
        get() = loginState.QQLogin

    val WXLogin: Boolean
        get() = loginState.WXLogin

    /**
     * loginWithUI and switchAccount set this, and login, thirdPartLoginSuccess and loginSuccess
     * report to it.
     */
    val loginCallback: LoginCallback?
        get() = loginState.loginCallback

    /**
     * Non-null only between bindGuestUser and the end of a bind; guestBindRegister or
     * thirdPartLoginSuccess reports to it and then clears it.
     */
    val bindGuestCallback: BindGuestCallback?
        get() = loginState.bindGuestCallback

    // 登录：有保存的账号密码时自动登录，否则打开登录界面
    fun loginWithUI(activity: Activity, callback: LoginCallback) {
        // The callback is stored before the init check, so later flows report to the newest caller
        // even if this call fails.
        loginState.loginCallback = callback
        // A bind that was left open must not be reported by a later third-party login.
        loginState.bindGuestCallback = null
        if (!initService.isSDKInit) {
            callback.fail(initService.SDK_NOT_INIT, "SDK没有完成初始化")
            return
        }
        // An empty string means no device id yet, so it is fetched once and reused; register and
        // the guest calls send it.
        if (loginState.deviceId == "") {
            loginState.deviceId = DeviceUtils.getDeviceToken(activity)
        }
        // Third-party accounts have no password to log in with, so they get the login screen.
        if (loginState.userName != "" && loginState.userPassword != "" && !loginState.isThirdPartLogin) {
            // isAutoLogin makes login send its success through loginSuccess, which waits and
            // checks this flag again before reporting.
            loginState.isAutoLogin = true
            activity.runOnUiThread {
                LoadingDialog.show(activity, "正在登录")
            }
            // login only starts a coroutine, so this returns at once, and the result comes later
            // through loginCallback.
            login(loginState.userName, loginState.userPassword)
        } else {
            loginState.isAutoLogin = false
            // With no saved password, or for a third-party account, the login screen takes over
            // and calls back into this service.
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    // 切换账号
    fun switchAccount(activity: Activity, callback: LoginCallback) {
        loginState.loginCallback = callback
        loginState.bindGuestCallback = null
        // Stops a pending auto-login from reporting its account.
        loginState.isAutoLogin = false
        activity.runOnUiThread {
            // The dialog is built and shown on the UI thread because this may be called from any
            // thread.
            SwitchAccountDialog.InitDialog(activity).show()
        }
    }

    // 游客绑定账号
    fun bindGuestUser(activity: Activity, callback: BindGuestCallback) {
        if (!initService.isSDKInit) {
            callback.fail(initService.SDK_NOT_INIT, "SDK没有完成初始化")
            return
        }
        // Binding needs a logged-in session, because guestBindRegister sends its access token.
        if (!loginState.isLogined) {
            callback.fail(initService.USER_NOT_LOGIN, "用户未登录")
            return
        }
        // Stored only after both checks pass, so a failed call never leaves a stale bind callback
        // behind.
        loginState.bindGuestCallback = callback
        activity.startActivity(Intent(activity, BindGuestActivity::class.java))
    }

    /**
     * Blocks the calling thread until the server answers, so the callback runs on that thread.
     */
    fun getNewToken(refreshToken: String, callback: GetNewTokenCallBack? = null) {
        // The body holds the refresh token and this app's clientId as JSON.
        val content = jacksonObjectMapper().writeValueAsString(
            mapOf(
                "refreshToken" to refreshToken,
                "appId" to initService.clientId
            )
        )
        // runBlocking parks the calling thread. When guestBindRegister calls this from its
        // coroutine, that worker thread waits for the refresh before showing its toast.
        runBlocking {
            try {
                val result = OkHttpWrapper().exchange(
                    "${baseUrl}${urls.getValue(LoginServiceApi.RefreshToken.name)}",
                    "POST",
                    content,
                    null
                )
                val resultList = result.split("&&")
                // Index 1 is the body after "&&". A response without "&&" throws here, and the
                // exception goes to exceptionHandler.
                val resultJson = JSONObject(resultList[1])
                if (resultList[0] == "200") {
                    // All four token fields are replaced before the callback runs, so the
                    // TokenResult and later getters agree.
                    loginState.subject = resultJson.getString("subject")
                    loginState.sdkAccessToken = resultJson.getString("accessToken")
                    loginState.sdkRefreshToken = resultJson.getString("refreshToken")
                    loginState.sdkServiceTokens = resultJson.getString("serviceTokens")
                    callback?.success(
                        TokenResult(
                            loginState.subject,
                            loginState.sdkAccessToken,
                            loginState.sdkRefreshToken,
                            loginState.sdkServiceTokens
                        )
                    )
                } else {
                    callback?.fail(resultJson.getString("code"), resultJson.getString("msg"))
                }
            } catch (e: Exception) {
                // A network or parse error reaches only exceptionHandler, so the callback gets
                // neither success nor fail.
                exceptionHandler.handle(e)
            }
        }
    }

    // 账号密码登录（手机号或游客账号）
    fun login(userName: String, password: String) {
        // Takes a snapshot of isAutoLogin at call time to compare with the live flag once the
        // server answers. For example, if an auto-login starts (snapshot true) and switchAccount
        // then sets the flag to false, both branches below are skipped and nothing is reported.
        val autoLogin = loginState.isAutoLogin
        GlobalScope.launch {
            try {
                // The source is read from the state rather than passed in, so callers set
                // loginSource first, as changePassword and guestBindRegister do.
                val content = jacksonObjectMapper().writeValueAsString(
                    mapOf(
                        "source" to loginState.loginSource,
                        "platformId" to userName,
                        "password" to password,
                        "appId" to initService.clientId
                    )
                )
                val result = OkHttpWrapper().exchange(
                    "${baseUrl}${urls.getValue(LoginServiceApi.Login.name)}",
                    "POST",
                    content,
                    null
                )
                val resultList = result.split("&&")
                val resultJson = JSONObject(resultList[1])
                if (resultList[0] == "200") {
                    // The credentials are saved only after a 200, and loginWithUI later uses them
                    // for auto-login.
                    loginState.userName = userName
                    loginState.userPassword = password
                    val subject = resultJson.getString("subject")
                    // Stores the tokens. The loginSource argument is the state's own value, so it
                    // stays unchanged.
                    onLoginSuccess(
                        subject,
                        resultJson.getString("accessToken"),
                        resultJson.getString("refreshToken"),
                        resultJson.getString("serviceTokens"),
                        loginState.loginSource
                    )
                    // The user id is the second "_"-separated part of subject: "Guest_42" gives
                    // "42". A subject with no "_" throws after the tokens are already stored.
                    loginState.userId = subject.split("_")[1]
                    loginState.isLogined = true
                    loginState.isThirdPartLogin = false
                    // Tourist mode is true exactly when the source is "Guest", and any other
                    // source clears it.
                    loginState.isTouristMode = loginState.loginSource == "Guest"
                    // Only phone ("Simba") accounts update oldPhone, the number that
                    // rebindPhoneNumber changes.
                    if (loginState.loginSource == "Simba") {
                        loginState.oldPhone = userName
                    }
                    // 保存到账号列表
                    PasswordUtils.checkoutUser(userName, password)
                    val userResult = UserResult(
                        loginState.userId,
                        subject,
                        loginState.loginSource,
                        loginState.sdkAccessToken,
                        loginState.sdkRefreshToken,
                        loginState.sdkServiceTokens
                    )
                    // The `!!` throws inside the try if no activity is set, so that case goes to
                    // exceptionHandler.
                    initService.activity!!.runOnUiThread {
                        // Auto-login success does not report here. loginSuccess reports after a
                        // delay, and only if the flag is still set.
                        if (loginState.isAutoLogin) {
                            activityManager.finishAllActivity(mapOf("loginServiceState" to loginState))
                            loginSuccess(userResult)
                        } else if (!autoLogin) {  // an auto-login the player switched away from reports nothing
                            LoadingDialog.close()
                            activityManager.finishAllActivity(mapOf("loginServiceState" to loginState))
                            loginState.loginCallback?.success(initService.SUCCESS, userResult)
                        }
                    }
                } else {
                    // setErrorMessage closes the loading dialog and shows the server's message.
                    setErrorMessage(resultJson.getString("code"), resultJson.getString("msg"))
                    // A saved password that no longer works is forgotten, and the player logs in
                    // by hand.
                    if (loginState.isAutoLogin) {
                        // Clearing both values keeps the next loginWithUI from trying the same
                        // password again.
                        loginState.isAutoLogin = false
                        loginState.userPassword = ""
                        initService.activity!!.runOnUiThread {
                            activityManager.finishAllActivity(mapOf("loginServiceState" to loginState))
                            // The login screen is started from initService.activity after the
                            // SDK's screens are finished.
                            initService.activity!!.startActivity(
                                Intent(initService.activity, LoginActivity::class.java)
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                exceptionHandler.handle(e)
            }
        }
    }

    // 保存服务端返回的令牌，随后由 thirdPartLoginSuccess 完成登录
    fun onLoginSuccess(
        subject: String,
        accessToken: String,
        refreshToken: String,
        serviceTokens: String,
        loginSource: String
    ) {
        // Sets only the tokens and source. Whether the user counts as logged in is set by the
        // caller: login sets it itself, and third-party flows finish with thirdPartLoginSuccess.
        loginState.subject = subject
        loginState.sdkAccessToken = accessToken
        loginState.sdkRefreshToken = refreshToken
        loginState.sdkServiceTokens = serviceTokens
        loginState.loginSource = loginSource
    }

    // 第三方登录（微信、QQ）或第三方绑定成功
    fun thirdPartLoginSuccess(userId: String) {
        // isThirdPartLogin makes loginWithUI show the login screen instead of auto-login from a
        // saved password.
        loginState.userId = userId
        loginState.isThirdPartLogin = true
        loginState.isTouristMode = false
        loginState.isLogined = true
        // The `!!` throws on the calling thread if no activity is set, since nothing here catches
        // it.
        initService.activity!!.runOnUiThread {
            LoadingDialog.close()
            activityManager.finishAllActivity(mapOf("loginServiceState" to loginState))
            // A bind callback is set only while bindGuestUser's bind is open.
            loginState.bindGuestCallback?.let {
                // The bind callback is reported before the login callback and then cleared, so a
                // later login does not report the bind again.
                it.success(initService.SUCCESS)
                initService.setIsBindGuest(false)
                loginState.bindGuestCallback = null
            }
            // The UserResult uses the tokens stored earlier by onLoginSuccess, and the userId
            // passed in here.
            loginState.loginCallback?.success(
                initService.SUCCESS,
                UserResult(
                    loginState.userId,
                    loginState.subject,
                    loginState.loginSource,
                    loginState.sdkAccessToken,
                    loginState.sdkRefreshToken,
                    loginState.sdkServiceTokens
                )
            )
        }
    }

    // 手机号注册，成功后登录
    fun register(phoneNumber: String, password: String, verifyCode: String) {
        // Registers a phone account with the fixed source "Simba", the device id and the SMS code.
        GlobalScope.launch {
            try {
                val content = jacksonObjectMapper().writeValueAsString(
                    mapOf(
                        "source" to "Simba",
                        "platformId" to phoneNumber,
                        "password" to password,
                        "appId" to initService.clientId,
                        "deviceId" to loginState.deviceId,
                        "verifyCode" to verifyCode
                    )
                )
                val result = OkHttpWrapper().exchange(
                    "${baseUrl}${urls.getValue(LoginServiceApi.Register.name)}",
                    "POST",
                    content,
                    null
                )
                val resultList = result.split("&&")
                // On 200 the body is not read; login starts with the same phone and password.
                if (resultList[0] == "200") {
                    login(phoneNumber, password)
                } else {
                    val errorJson = JSONObject(resultList[1])
                    // Codes 10001 to 10003 get fixed messages, and any other code shows the
                    // server's msg.
                    when (val code = errorJson.getString("code")) {
                        "10001" -> setErrorMessage(code, "校验失败：用户不存在")
                        "10002" -> setErrorMessage(code, "校验失败：手机号已被使用")
                        "10003" -> setErrorMessage(code, "校验失败：验证码错误或失效，请重新获取")
                        else -> setErrorMessage(code, errorJson.getString("msg"))
                    }
                }
            } catch (e: Exception) {
                exceptionHandler.handle(e)
            }
        }
    }

    /**
     * Sends phone, code and new password as query parameters with an empty JSON body, and logs in
     * with the new password after a 200.
     */
    fun changePassword(
        phoneNumber: String,
        newPassword: String,
        verifyCode: String
    ) {
        GlobalScope.launch {
            try {
                val httpUrl = (
                    "${baseUrl}${urls.getValue(LoginServiceApi.ChangePassword.name)}"
                ).toHttpUrlOrNull()!!
                val httpUrlBuilder = httpUrl.newBuilder()
                httpUrlBuilder.addQueryParameter("phoneNumber", phoneNumber)
                httpUrlBuilder.addQueryParameter("verifyCode", verifyCode)
                httpUrlBuilder.addQueryParameter("newPassword", newPassword)

                val okHttpWrapper = OkHttpWrapper()
                val result = okHttpWrapper.exchange(
                    httpUrlBuilder.build().toString(),
                    "POST",
                    "{}",
                    null
                )
                // Response is "<status>&&<body>"
                val resultList = result.split("&&")

                if (resultList[0] == "200") {
                    initService.activity!!.runOnUiThread {
                        Toast.makeText(initService.activity, "修改成功", Toast.LENGTH_SHORT).show()
                    }
                    // The new credentials are stored before login, and loginSource is forced to
                    // "Simba" because login reads the source from the state.
                    loginState.userName = phoneNumber
                    loginState.userPassword = newPassword
                    loginState.loginSource = "Simba"
                    login(phoneNumber, newPassword)
                } else {
                    val errorJson = JSONObject(resultList[1])
                    // Only codes 10001 to 10003 produce a message here; a body with another code,
                    // or no code, shows nothing.
                    if (errorJson.has("code")) {
                        when (errorJson.getString("code")) {
                            "10001" -> setErrorMessage("10001", "校验失败：用户不存在")
                            "10002" -> setErrorMessage("10002", "校验失败：手机号已被使用")
                            "10003" -> setErrorMessage("10003", "校验失败：验证码错误或失效，请重新获取")
                        }
                    }
                }
            } catch (e: Exception) {
                exceptionHandler.handle(e)
            }
        }
    }

    // 发送短信验证码
    fun sendVerifyCode(phoneNumber: String, callback: Callback<JSONObject>) {
        // Asks the server to text a code. Only the status part of the response is read, and the
        // body is ignored.
        GlobalScope.launch {
            try {
                val url = (baseUrl + urls.getValue(LoginServiceApi.SendVerifyCode.name)).toHttpUrlOrNull()!!
                val builder = url.newBuilder()
                builder.addQueryParameter("phoneNumber", phoneNumber)
                val okhttp = OkHttpWrapper()
                val response = okhttp.exchange(builder.build().toString(), "POST", "{}", null)
                val items = response.split("&&")
                val code = items[0]

                // The callback runs on the UI thread. On failure it gets the status code and a
                // fixed message, not the server's.
                initService.activity!!.runOnUiThread {
                    if (code == "200") {
                        Toast
                            .makeText(
                                initService.activity,
                                "验证码发送成功",
                                Toast.LENGTH_SHORT
                            )
                            .show()
                        callback.onSucc(null)
                    } else {
                        callback.onFailed(
                            code,
                            "验证码发送失败，请稍候重试"
                        )
                    }
                }
            } catch (e: Exception) {
                exceptionHandler.handle(e)
            }
        }
    }

    // 校验原手机号的验证码，通过后进入绑定新手机号界面
    fun checkVerifyCode(phoneNumber: String, verifyCode: String, activity: Activity) {
        // On success it opens ModifyBindEnsureActivity from the given activity, not from
        // initService.activity.
        GlobalScope.launch {
            try {
                val httpUrlBuilder = (
                    "${baseUrl}${urls.getValue(LoginServiceApi.CheckVerifyCode.name)}"
                ).toHttpUrlOrNull()!!.newBuilder()
                httpUrlBuilder.addQueryParameter("phoneNumber", phoneNumber)
                httpUrlBuilder.addQueryParameter("verifyCode", verifyCode)
                val result = OkHttpWrapper().exchange(
                    httpUrlBuilder.build().toString(),
                    "POST",
                    "{}",
                    null
                )
                val resultList = result.split("&&")
                if (resultList[0] == "200") {
                    // rebindPhoneNumber sends it as the old code.
                    loginState.oldCode = verifyCode
                    // The next screen needs a code of its own for the new phone.
                    loginState.isClickVer = false
                    activity.runOnUiThread {
                        activity.startActivity(Intent(activity, ModifyBindEnsureActivity::class.java))
                    }
                } else {
                    val errorJson = JSONObject(resultList[1])
                    // Code 10003 gets a fixed message, and any other code shows the server's msg.
                    when (val code = errorJson.getString("code")) {
                        "10003" -> setErrorMessage(code, "校验失败：验证码错误或失效，请重新获取")
                        else -> setErrorMessage(code, errorJson.getString("msg"))
                    }
                }
            } catch (e: Exception) {
                exceptionHandler.handle(e)
            }
        }
    }

    // 换绑手机号
    fun rebindPhoneNumber(oldVerifyCode: String, newVerifyCode: String, newPhoneNumber: String) {
        GlobalScope.launch {
            try {
                // {platformId} in the configured path is replaced with oldPhone before the URL is
                // parsed. An empty oldPhone leaves an empty path segment.
                val httpUrlBuilder = (
                    "${baseUrl}${urls.getValue(LoginServiceApi.RebindPhone.name)}"
                        .replace("{platformId}", loginState.oldPhone)
                ).toHttpUrlOrNull()!!.newBuilder()
                httpUrlBuilder.addQueryParameter("oldVerifyCode", oldVerifyCode)
                httpUrlBuilder.addQueryParameter("newVerifyCode", newVerifyCode)
                httpUrlBuilder.addQueryParameter("newPhoneNumber", newPhoneNumber)
                // The request carries the current access token as a Bearer Authorization header.
                val result = OkHttpWrapper().exchange(
                    httpUrlBuilder.build().toString(),
                    "POST",
                    "{}",
                    mapOf("Authorization" to "Bearer ${loginState.sdkAccessToken}").toHeaders()
                )
                val resultList = result.split("&&")
                if (resultList[0] == "200") {
                    // Both the tracked phone and the saved login name move to the new number, so
                    // auto-login uses it. The saved password is unchanged.
                    loginState.oldPhone = newPhoneNumber
                    loginState.userName = newPhoneNumber
                    initService.activity!!.runOnUiThread {
                        Toast.makeText(initService.activity, "修改成功", Toast.LENGTH_SHORT).show()
                        activityManager.finishAllActivity(mapOf("loginServiceState" to loginState))
                    }
                } else {
                    val errorJson = JSONObject(resultList[1])
                    when (val code = errorJson.getString("code")) {
                        "10001" -> setErrorMessage(code, "校验失败：用户不存在")
                        "10002" -> setErrorMessage(code, "校验失败：手机号已被使用")
                        "10003" -> setErrorMessage(code, "校验失败：验证码错误或失效，请重新获取")
                        else -> setErrorMessage(code, errorJson.getString("msg"))
                    }
                }
            } catch (e: Exception) {
                exceptionHandler.handle(e)
            }
        }
    }

    // 游客绑定手机号
    fun guestBindRegister(phoneNumber: String, password: String, verifyCode: String) {
        // Builds the bind body with source "Simba", the device id and an empty payload, and takes
        // the guest's current access token for the header.
        val content = jacksonObjectMapper().writeValueAsString(
            mapOf(
                "deviceId" to loginState.deviceId,
                "source" to "Simba",
                "platformId" to phoneNumber,
                "password" to password,
                "appId" to initService.clientId,
                "payload" to "",
                "verifyCode" to verifyCode
            )
        )
        val headers = mapOf("Authorization" to "Bearer ${loginState.sdkAccessToken}").toHeaders()
        guestBindRegister(content, headers, phoneNumber, password)
    }

    /**
     * Sends the bind request. Codes -1001 and -1002 refresh the tokens and ask for a retry without
     * retrying, and other known codes show a toast. On 200 it reports to bindGuestCallback, clears
     * it and logs in with the new phone account.
     */
    fun guestBindRegister(
        content: String,
        headers: Headers,
        phoneNumber: String,
        password: String
    ) {
        GlobalScope.launch {
            try {
                val okHttpWrapper = OkHttpWrapper()
                val result = okHttpWrapper.exchange(
                    "${baseUrl}${urls.getValue(LoginServiceApi.BindGuestUser.name)}",
                    "POST",
                    content,
                    headers
                )
                val resultList = result.split("&&")
                if (resultList[0] != "200") {
                    val errorJson = JSONObject(resultList[1])
                    if (errorJson.has("code")) {
                        when (errorJson.getString("code")) {
                            "-1001" -> {
                                // getNewToken blocks this coroutine until the refresh finishes,
                                // and the toast is shown after that. The bind itself is not sent
                                // again.
                                getNewToken(loginState.sdkRefreshToken)
                                initService.activity!!.runOnUiThread {
                                    Toast.makeText(
                                        initService.activity,
                                        "绑定失败，请重试",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                            "-1002" -> {
                                getNewToken(loginState.sdkRefreshToken)
                                initService.activity!!.runOnUiThread {
                                    Toast.makeText(
                                        initService.activity,
                                        "绑定失败，请重试",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                            "10001" -> {
                                // Codes 10001 and 10004 show the same message.
                                initService.activity!!.runOnUiThread {
                                    Toast.makeText(
                                        initService.activity,
                                        "该手机号已经被注册",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                            "10003" -> {
                                initService.activity!!.runOnUiThread {
                                    Toast.makeText(
                                        initService.activity,
                                        "验证码错误或失效",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                            "10004" -> {
                                initService.activity!!.runOnUiThread {
                                    Toast.makeText(
                                        initService.activity,
                                        "该手机号已经被注册",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                            "10005" -> {
                                initService.activity!!.runOnUiThread {
                                    Toast.makeText(
                                        initService.activity,
                                        "该设备已被其他账号绑定，无法继续绑定新账号",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    }
                    LoadingDialog.close()
                } else {
                    // Switching the source to "Simba" first makes the next login send the phone
                    // account's source rather than "Guest".
                    loginState.loginSource = "Simba"
                    initService.activity!!.runOnUiThread {
                        LoadingDialog.show(initService.activity, "正在登录")
                        // The bind callback gets success before the login has finished, then it is
                        // cleared so thirdPartLoginSuccess cannot report it again.
                        loginState.bindGuestCallback?.success(initService.SUCCESS)
                        loginState.bindGuestCallback = null
                    }
                    // login takes its isAutoLogin snapshot now, so the result is reported the way
                    // the current flag says.
                    login(phoneNumber, password)
                }
            } catch (e: Exception) {
                exceptionHandler.handle(e)
            }
        }
    }

    // 游客注册
    fun guestRegister(userName: String, password: String) {
        // Registers a guest account with source "Guest" and the device id, then continues in the
        // overload below.
        val content = jacksonObjectMapper().writeValueAsString(
            mapOf(
                "source" to "Guest",
                "platformId" to userName,
                "password" to password,
                "appId" to initService.clientId,
                "deviceId" to loginState.deviceId
            )
        )
        guestRegister(content, userName, password)
    }

    // 游客注册
    fun guestRegister(
        content: String,
        userName: String,
        password: String
    ) {
        // The register response is read for its "code" field only, so a body with no "&&" part
        // throws and goes to exceptionHandler.
        GlobalScope.launch {
            try {
                val okHttpWrapper = OkHttpWrapper()
                val result = okHttpWrapper.exchange(
                    "${baseUrl}${urls.getValue(LoginServiceApi.Register.name)}",
                    "POST",
                    content,
                    null
                )
                val resultList = result.split("&&")
                val resultJson = JSONObject(resultList[1])
                // Only codes 10001 and 10004 stop the flow. Any other code, or a body with no
                // code, still goes on to log in with the same credentials.
                if (resultJson.has("code")) {
                    val code = resultJson.getString("code")
                    initService.activity!!.runOnUiThread {
                        when (code) {
                            "10001" -> {
                                LoadingDialog.close()
                                setErrorMessage(code, "该设备已被其他账号绑定，无法继续使用游客登录")
                            }
                            "10004" -> {
                                LoadingDialog.close()
                                setErrorMessage(code, "该设备已被其他账号绑定，无法继续使用游客登录")
                            }
                            else -> {
                                LoadingDialog.close()
                                // login is called from the UI thread here, but it starts its own
                                // coroutine and does not block.
                                login(userName, password)
                            }
                        }
                    }

                } else {
                    LoadingDialog.close()
                    login(userName, password)
                }
            } catch (e: Exception) {
                exceptionHandler.handle(e)
            }
        }
    }

    // 登录成功
    fun loginSuccess(userResult: UserResult){
        // Used for auto-login. It waits 2000 ms and then reports only if isAutoLogin is still
        // true, so a switchAccount during the wait cancels the report.
        GlobalScope.launch {
            delay(2000L)
            if (loginState.isAutoLogin) {
                LoadingDialog.close()
                initService.activity?.runOnUiThread {
                    // The `!!` expects loginWithUI to have stored a callback before auto-login
                    // began.
                    loginState.loginCallback!!.success(initService.SUCCESS, userResult)
                }
            }
        }
    }

    // 关闭加载框并提示错误
    private fun setErrorMessage(code: String, msg: String) {
        // Logs the code and message and then shows the message in a long toast. The dialog is
        // closed on the UI thread, so this may be called from background coroutines.
        Log.w("setErrorMessage", "code: $code, msg: $msg")
        initService.activity!!.runOnUiThread {
            LoadingDialog.close()
            Toast.makeText(initService.activity, msg, Toast.LENGTH_LONG).show()
        }
    }
}
