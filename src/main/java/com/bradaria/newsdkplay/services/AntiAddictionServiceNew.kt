/*
 * Runs real-name verification against an anti-addiction service, then reports the player's age,
 * starts the play-time timer and keeps a server heartbeat running. checkRealNameAuth looks up the
 * player with a bearer token. It takes the age either from the first six characters of pi, read as
 * base 26, or from the ID number, and stores it with the caller's callback in
 * antiAddictionNewConfig. Failing that, it opens RealnameAuthActivity. realNameAuth submits a name
 * and ID and reports through the callback that checkRealNameAuth stored, so it depends on that
 * earlier call. Every request runs inside runBlocking, so each call holds its thread until its
 * requests return, including the old-service lookup. startHeartbeats re-posts itself on a
 * main-looper Handler at the interval the server returns.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradaria.antiaddiction.open.IceAntiAddictionTimer
import com.bradaria.antiaddiction.view.MessageDialog
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.newsdkplay.app.AntiAddictionTipsCallBack
import com.bradaria.newsdkplay.app.NewRealNameAuthCallback
import com.bradaria.sdkplay.activity.ActivityManagerImpl
import com.bradaria.sdkplay.activity.RealnameAuthActivity
import com.bradaria.sdkplay.net.vo.RealnameVo
import com.bradaria.sdkplay.open.callback.Callback
import com.bradaria.sdkplay.view.AntiAddictionTipsDialog
import com.bradaria.sdkplay.view.LoadingDialog
import kotlinx.coroutines.runBlocking
import okhttp3.Headers.Companion.toHeaders
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar
import java.util.TimeZone

/**
 * The constructor parameters baseUrl and urls are not declared as properties here, so the methods
 * use the baseUrl and urls of RemoteService. Each request URL is baseUrl plus the urls entry keyed
 * by an AntiAddictionServiceNewApi name. A missing key throws NoSuchElementException from
 * getValue.
 */
class AntiAddictionServiceNew(
    baseUrl: String,
    urls: Map<String, String>,
    val antiAddictionNewConfig: AntiAddictionNewConfig,
    val initService: InitService,
    private val loginService: LoginService
) : RemoteService(baseUrl, urls) {

    // pi 前六位字符到数值的映射（26 进制）
    private val str2Num: Map<String, Int> = mapOf(
        "0" to 0, "1" to 1, "2" to 2, "3" to 3, "4" to 4, "5" to 5, "6" to 6, "7" to 7,
        "8" to 8, "9" to 9, "a" to 10, "b" to 11, "c" to 12, "d" to 13, "e" to 14, "f" to 15,
        "g" to 16, "h" to 17, "i" to 18, "j" to 19, "k" to 20, "l" to 21, "m" to 22, "n" to 23,
        "o" to 24, "p" to 25
    )

    /**
     * Reads through to antiAddictionNewConfig, so it returns the age stored by the most recent
     * successful check or auth. Before either has run, it holds the config's own initial value.
     */
    val userAge: Int get() = antiAddictionNewConfig.userAge
    val realNameAuthCallbackNew: NewRealNameAuthCallback? get() = antiAddictionNewConfig.newRealNameAuthCallback

    /**
     * Created once per service, so every startHeartbeats call clears and re-posts on the same
     * queue.
     */
    private val heartbeatHandler = Handler(Looper.getMainLooper())

    // 检查实名认证
    fun checkRealNameAuth(activity: Activity?, userId: String, newRealNameAuthCallback: NewRealNameAuthCallback) {
        // The not-initialised and tourist cases return before any state is stored or any request
        // is made. Only the path after them records userId and the callback.
        if (!initService.isSDKInit) {
            newRealNameAuthCallback.fail(initService.SDK_NOT_INIT, "SDK没有完成初始化")
            return
        }
        if (loginService.isTouristMode) {
            Log.w("checkRealNameAuth", "Now is TouristMode, player can't realname auth")
            // Tourists get success(0) and a timer with age 0, with no request and no heartbeat.
            // This path needs a non-null activity because of activity!!.
            newRealNameAuthCallback.success(0)
            activity!!.runOnUiThread {
                if (initService.isAntiAddictionEnabled) {
                    // 新实名未通过(游客)
                    IceAntiAddictionTimer(activity, userId, true, 0).start()
                }
            }
            return
        }
        //使用新的实名认证接口
        loginService.useNewRealnameAuth = true

        // These are stored before the request because realNameAuth reads the callback back with
        // !!. realNameAuth therefore needs a prior checkRealNameAuth that got past both early
        // returns.
        antiAddictionNewConfig.userId = userId
        antiAddictionNewConfig.newRealNameAuthCallback = newRealNameAuthCallback
        LoadingDialog.show(activity, "正在检测...")
        // 从新服务中获取 token
        val tokens = JSONObject(loginService.sdkServiceTokens)
        // Prefers the service-specific token and falls back to the "*" one. If neither key exists,
        // or sdkServiceTokens is not JSON, the JSONException is thrown here, outside the try, and
        // goes to the caller.
        val token = if (tokens.has("anti-addiction")) {
            tokens.getString("anti-addiction")
        } else {
            tokens.getString("*")
        }
        val headers = mapOf("Authorization" to "Bearer $token").toHeaders()
        // Blocks the calling thread until the check, the old-service lookup and the first
        // heartbeat request have all returned.
        runBlocking {
            try {
                val okHttpWrapper = OkHttpWrapper()
                // userId is concatenated into the query exactly as given, with no encoding.
                val url = baseUrl + urls.getValue(AntiAddictionServiceNewApi.CheckRealNameAuth.name) + "?platformId=${userId}"
                var responseInfo = okHttpWrapper.exchange(url, "GET", "{}", headers)
                // exchange returns "code&&body". Index 0 is the HTTP code and index 1 is the text
                // up to the next "&&". A reply with no "&&" throws at [1] and lands in the catch.
                val responseCode = responseInfo.split("&&")[0]
                responseInfo = responseInfo.split("&&")[1]
                if (responseCode == "200") {
                    val jsonObject = JSONObject(responseInfo)
                    val pi = jsonObject.getString("Pi")
                    val name = jsonObject.getString("Name")
                    val idNum = jsonObject.getString("IdNum")
                    // getString and getInt throw when a field is missing, so a 200 reply without
                    // Pi, Name, IdNum or Status ends in the catch and gets fail.
                    val status = jsonObject.getInt("Status")
                    Log.w("realNameAuth", "RealNameAuth success, status: $status")
                    when (status) {
                        0 -> {
                            // 实名成功
                            if (pi != "") {
                                // substring throws on a pi shorter than six characters, and this
                                // happens before success is reported. Only these six characters
                                // feed the age; for example, "00001a" decodes to 36.
                                val birthdayString = pi.substring(0, 6)
                                val birthdayNum = getCalculateBirthday(birthdayString)
                                // The decoded Int must print as at least eight digits for
                                // calculateAge to slice year, month and day. A smaller value
                                // throws there and ends in the catch.
                                val age = calculateAge(birthdayNum.toString())
                                Log.w(
                                    "checkRealNameAuth",
                                    "CheckRealNameAuth success and user age is: $age"
                                )

                                // Stored before the callback, so userAge already holds the new age
                                // when success runs.
                                antiAddictionNewConfig.userAge = age
                                newRealNameAuthCallback.success(age)

                                // 补充调用旧服务
                                checkRealNameAuthOld(userId, name, idNum)

                                // The timer start is posted to the UI thread while this thread is
                                // still inside runBlocking. It is created only when
                                // isAntiAddictionEnabled, and only after success has been
                                // reported.
                                activity!!.runOnUiThread {
                                    if (initService.isAntiAddictionEnabled) {
                                        // 新实名已通过
                                        IceAntiAddictionTimer(activity, userId, true, age).start()
                                    }
                                }
                                ActivityManagerImpl.finishAllActivity()
                            } else {
                                // When status is 0 but pi is empty, no age is reported and the
                                // callback gets neither success nor fail. RealnameAuthActivity
                                // opens only when the player confirms the tips dialog.
                                AntiAddictionTipsDialog.showDialog(
                                    activity,
                                    object : AntiAddictionTipsCallBack {
                                        override fun confirm() {
                                            Log.w(
                                                "checkRealNameAuth",
                                                "CheckRealNameAuth success status = 0 but pi is null."
                                            )
                                            // 唤起旧实名（当新实名状态为认证成功，但 pi 为空时）
                                            val intent = Intent(
                                                activity,
                                                RealnameAuthActivity::class.java
                                            )
                                            // Every path that opens RealnameAuthActivity passes
                                            // the player under the "user_id" extra.
                                            intent.putExtra("user_id", userId)
                                            activity!!.startActivity(intent)
                                        }
                                    })
                            }
                        }
                        // While verification is pending, the age comes from the ID number through
                        // getAge, not from pi. The dialog and the timer here use
                        // initService.activity, not the activity argument.
                        1 -> {
                            // 实名认证中
                            Log.w("checkRealNameAuth", "CheckRealNameAuth failed:认证中，请稍候再次查询")
                            val age = getAge(idNum)
                            antiAddictionNewConfig.userAge = age
                            newRealNameAuthCallback.success(age)
                            MessageDialog.InitDialog(
                                initService.activity,
                                """
                                        按照政府部门要求，当前账号正在实名认证中，可能存在认证期较长情况；在您未绑定有效身份信息之前，将按身份证年龄进行健康限制。
                                    """.trimIndent(),
                                false
                            ).show()
                            // 补充调用旧服务
                            checkRealNameAuthOld(userId, name, idNum)

                            initService.activity!!.runOnUiThread {
                                if (initService.isAntiAddictionEnabled) {
                                    // 按身份证年龄启动防沉迷计时
                                    IceAntiAddictionTimer(
                                        initService.activity,
                                        userId,
                                        true,
                                        age
                                    ).start()
                                }
                            }
                            ActivityManagerImpl.finishAllActivity()
                        }
                        // Status 2, any unknown status and a non-200 reply all open
                        // RealnameAuthActivity and report nothing through the callback. The
                        // heartbeat still starts afterwards.
                        2 -> {
                            // 未实名 or 实名认证失败
                            Log.w("checkRealNameAuth", "CheckRealNameAuth failed:认证失败，调起实名窗口")
                            // 唤起旧实名（当新实名状态为认证失败时）
                            val intent = Intent(activity, RealnameAuthActivity::class.java)
                            intent.putExtra("user_id", userId)
                            activity!!.startActivity(intent)
                        }
                        else -> {
                            // 未知状态
                            Log.w(
                                "checkRealNameAuth",
                                "CheckRealNameAuth failed and status not found"
                            )
                            val intent = Intent(activity, RealnameAuthActivity::class.java)
                            intent.putExtra("user_id", userId)
                            activity!!.startActivity(intent)
                        }
                    }
                } else {
                    Log.w("checkRealNameAuth", "CheckRealNameAuth responseInfo: $responseInfo")
                    val intent = Intent(
                        activity, RealnameAuthActivity::class.java
                    )
                    intent.putExtra("user_id", userId)
                    activity!!.startActivity(intent)
                }
                // 新实名开始心跳
                startHeartbeats(antiAddictionNewConfig.userId)
            } catch (e: Exception) {
                // On this path, fail is reported and startHeartbeats is skipped, because that call
                // sits at the end of the try. JSON_EXCEPTION is the code for every exception type,
                // network errors included.
                Log.w("checkRealNameAuth", "CheckRealNameAuth failed, exception: $e")
                newRealNameAuthCallback.fail(initService.JSON_EXCEPTION, "实名认证失败：$e")
            }
            // Closes the dialog shown before runBlocking, on both the normal and the exception
            // paths.
            LoadingDialog.close()
        }
    }

    // 实名认证
    fun realNameAuth(
        userId: String,
        userName: String,
        idNum: String
    ) {
        // platformId carries the same userId the check used, and appId comes from
        // initService.clientId. Jackson serialises the map to a flat JSON object.
        val requestBody = mapOf(
            "appId" to initService.clientId,
            "platformId" to userId,
            "userName" to userName,
            "idNum" to idNum
        ) // body的json
        val requestJson = jacksonObjectMapper().writeValueAsString(requestBody)
        // Needs a callback stored by an earlier checkRealNameAuth. Without one, !! throws before
        // the token is read or any request is sent.
        val realNameAuthCallbackNew = antiAddictionNewConfig.newRealNameAuthCallback!!

        // 从新服务中获取 token
        val tokens = JSONObject(loginService.sdkServiceTokens)
        // Same token choice as in checkRealNameAuth, and also outside the try, so a missing key
        // goes to the caller.
        val token = if (tokens.has("anti-addiction")) {
            tokens.getString("anti-addiction")
        } else {
            tokens.getString("*")
        }
        val headers = mapOf("Authorization" to "Bearer $token").toHeaders()
        runBlocking {
            try {
                val okHttpWrapper = OkHttpWrapper()
                //设置force为true
                val url = baseUrl + urls.getValue(AntiAddictionServiceNewApi.RealNameAuth.name) + "?force=true"
                val responseInfo = okHttpWrapper.exchange(url, "POST", requestJson, headers)
                val responseCode = responseInfo.split("&&")[0]
                var resultInfo = responseInfo.split("&&")[1]
                if (responseCode == "200") {
                    val resultJson = JSONObject(resultInfo)
                    // getString also converts a numeric value to text, so both 0 and "0" from the
                    // server compare equal to "0" below.
                    val resultErrorCode = resultJson.getString("errcode")
                    val resultErrorMsg = resultJson.getString("errmsg")

                    if (resultErrorCode == "0") {
                        Log.w("realNameAuth", "RealNameAuth resultErrorCode success.")
                        // data and result are each read as strings and parsed again. getString
                        // turns a nested object into its JSON text, so both fields work whether
                        // they arrive as objects or as JSON strings.
                        resultInfo = resultJson.getString("data")
                        val resultData = JSONObject(resultInfo)
                        resultInfo = resultData.getString("result")
                        val authResultJson = JSONObject(resultInfo)
                        val resultStatus = authResultJson.getString("status")
                        // Only "0", "1" and "2" are handled. Any other status gives no callback
                        // and no dialog.
                        when (resultStatus) {
                            "0" -> {
                                // 实名成功
                                Log.w(
                                    "realNameAuth",
                                    "RealNameAuth success, resultStatus: $resultStatus"
                                )
                                val resultPi = authResultJson.getString("pi")
                                // Same decoding as in checkRealNameAuth: a pi shorter than six
                                // characters, or a decoded value under eight digits, throws into
                                // the catch and gets fail.
                                val realBirthday = resultPi.substring(0, 6)
                                val realAge = calculateAge(getCalculateBirthday(realBirthday).toString())
                                Log.w("realNameAuth", "RealNameAuth success and user birthday is: $realAge")
                                antiAddictionNewConfig.userAge = realAge

                                realNameAuthCallbackNew.success(realAge)

                                // 补充调用旧服务
                                checkRealNameAuthOld(userId, userName, idNum)

                                // The timer uses initService.activity, so that activity must be
                                // set when this branch runs.
                                initService.activity!!.runOnUiThread {
                                    if (initService.isAntiAddictionEnabled) {
                                        // 新实名已通过
                                        IceAntiAddictionTimer(initService.activity, userId, true, realAge).start()
                                    }
                                }
                                ActivityManagerImpl.finishAllActivity()
                            }
                            "1" -> {
                                Log.w("checkRealNameAuth", "RealNameAuth failed:认证中，请稍候再次查询")
                                // idNum here is the value the player submitted, so getAge slices
                                // the input as typed.
                                val age = getAge(idNum)
                                antiAddictionNewConfig.userAge = age
                                realNameAuthCallbackNew.success(age)
                                MessageDialog.InitDialog(
                                    initService.activity,
                                    """
                                        按照政府部门要求，当前账号正在实名认证中，可能存在认证期较长情况；在您未绑定有效身份信息之前，将按身份证年龄进行健康限制。
                                    """.trimIndent(),
                                    false
                                ).show()

                                // 补充调用旧服务
                                checkRealNameAuthOld(userId, userName, idNum)

                                initService.activity!!.runOnUiThread {
                                    if (initService.isAntiAddictionEnabled) {
                                        // 按身份证年龄启动防沉迷计时
                                        IceAntiAddictionTimer(initService.activity, userId, true, age).start()
                                    }
                                }
                                ActivityManagerImpl.finishAllActivity()
                            }
                            "2" -> {
                                Log.w("checkRealNameAuth", "RealNameAuth failed:认证失败，请稍候再次查询")
                                // Set only for status 2. Nothing in this class resets it.
                                antiAddictionNewConfig.force = true
                                // The status string itself is passed as the fail code.
                                realNameAuthCallbackNew.fail(resultStatus, "认证失败，请稍候再次查询")
                            }
                        }
                    } else {
                        Log.w(
                            "realNameAuth",
                            "RealNameAuth failed, resultErrorCode: $resultErrorCode||resultErrorMsg: ${resultErrorMsg}--${getErrorMsgByCode(
                                resultErrorCode)}")
                        // The message joins the server's errmsg with local text from
                        // getErrorMsgByCode. For errcode 2001, it shows the server text, then the
                        // ID-format message.
                        realNameAuthCallbackNew.fail(resultErrorCode, "错误信息: ${resultErrorMsg}--${getErrorMsgByCode(
                            resultErrorCode)}，请稍候重试")
                    }
                } else {
                    Log.w("realNameAuth", "RealNameAuth failed, responseCode: $responseCode")
                    // For a non-200 reply, the HTTP code string is the fail code and the raw body
                    // goes into the message.
                    realNameAuthCallbackNew.fail(responseCode, "实名认证失败：$resultInfo")
                }
                LoadingDialog.close()
            } catch (e: Exception) {
                Log.w("realNameAuth", "RealNameAuth failed, exception: $e")
                realNameAuthCallbackNew.fail(initService.JSON_EXCEPTION, "实名认证失败：$e")
            }
        }
    }

    /**
     * Writes userId into the config first, because every re-posted beat reads
     * antiAddictionNewConfig.userId. A later check with another user changes the id that future
     * beats send.
     */
    internal fun startHeartbeats(userId: String) {
        antiAddictionNewConfig.userId = userId
        val requestBody = mapOf(
            "appId" to initService.clientId,
            "platformId" to antiAddictionNewConfig.userId
        ) // body的json
        val requestJson = jacksonObjectMapper().writeValueAsString(requestBody)

        runBlocking {
            try {
                val okHttpWrapper = OkHttpWrapper()
                val url = baseUrl + urls.getValue(AntiAddictionServiceNewApi.Heartbeats.name)
                // Sent with null headers, unlike the two auth requests, which carry the bearer
                // token.
                var responseInfo = okHttpWrapper.exchange(url, "POST", requestJson, null)
                val responseCode = responseInfo.split("&&")[0]
                responseInfo = responseInfo.split("&&")[1]
                // On a non-200 reply or any exception, nothing new is posted, so the chain ends
                // until startHeartbeats is called again.
                if (responseCode == "200") {
                    val resultJson = JSONObject(responseInfo)
                    // getInt throws when interval is missing or not numeric, which ends in the
                    // catch and stops the chain.
                    val interval = resultJson.getInt("interval") // 分钟

                    // 根据服务端返回的间隔设置下次心跳的延时（分钟 -> 毫秒）
                    val duration = (interval * 1000 * 60).toLong()
                    // One handler on the main looper carries the chain: each successful reply
                    // replaces the beat still pending, so a new auth check starts no second chain.
                    // The next request blocks, so it runs on a thread of its own, not the UI thread.
                    heartbeatHandler.removeCallbacksAndMessages(null)
                    // An interval of 5 gives 5 × 1000 × 60 = 300000 ms, and an interval of 0 posts
                    // the next beat with no delay. The product is formed in Int before toLong, so
                    // it stays exact only up to 35791 minutes.
                    heartbeatHandler.postDelayed({
                        Thread { startHeartbeats(antiAddictionNewConfig.userId) }.start()
                    }, duration)
                } else {
                    Log.w("startHeartbeats", responseInfo)
                }
            } catch (e: Exception) {
                Log.w("startHeartbeats", e.toString())
            }
        }
    }

    // 将 pi 前六位按 26 进制解码为出生日期数字
    internal fun getCalculateBirthday(birthdayString: String): Int {
        // Each matched character adds its value × 26^(remaining length − 1), then drops the first
        // character of birthdayRemainder. Trace "00001a": the four zeros add nothing, '1' has two
        // characters left and adds 26, and 'a' adds 10, giving 36. Six characters total at most
        // 26^6 − 1 = 308915775, which fits in Int.
        var birthdayRemainder: String = birthdayString
        var birthday = 0
        for (i in birthdayString.indices) {
            // Scans the whole map for each character and matches exact one-character strings, so
            // uppercase finds nothing. An unmatched character adds nothing and leaves
            // birthdayRemainder unshortened, so the characters after it keep one extra place of
            // weight.
            for (item in str2Num) {
                if (item.key == birthdayString[i].toString()) {
                    birthday += item.value * calPower(26, birthdayRemainder.length - 1)
                    birthdayRemainder = birthdayRemainder.substring(1)
                }
            }
        }
        return birthday
    }

    /**
     * Recursive integer power: calPower(26, 2) = 26 × 26 × 1 = 676. getCalculateBirthday only
     * passes powerValue ≥ 0, because birthdayRemainder still holds at least one character whenever
     * a character matches.
     */
    private fun calPower(baseValue: Int, powerValue: Int): Int {
        return if (powerValue != 0) {
            baseValue * calPower(baseValue, powerValue - 1)
        } else {
            1
        }
    }

    // birthDay 年月日
    internal fun calculateAge(birthDay: String): Int {
        // Reads year, month and day from positions 0–3, 4–5 and 6–7 and ignores anything after. It
        // subtracts the birth year, then takes one more year off if the current month and day come
        // before the birth month and day. Example: for birth month 9 day 20, dates up to month 9
        // day 19 give the year difference minus one, and day 20 onward gives the difference
        // itself. Uses the device's default time zone.
        val currentTime = Calendar.getInstance()
        val year: Int = currentTime.get(Calendar.YEAR)
        val month: Int = currentTime.get(Calendar.MONTH) + 1 // 月份从0开始
        val day: Int = currentTime.get(Calendar.DAY_OF_MONTH)

        var age = year - birthDay.substring(0, 4).toInt()

        if (month < birthDay.substring(4, 6).toInt()) {
            age --
        } else if (month == birthDay.substring(4, 6).toInt() && day < birthDay.substring(6, 8).toInt()) {
            age --
        }
        return age
    }

    /**
     * Matches the exact string only, so "01001" or a padded code gets the default text. In this
     * class it feeds realNameAuth's log line and fail message.
     */
    internal fun getErrorMsgByCode(errorCode: String): String {
        // Never reassigned. Every listed code returns from its own branch, so this default is
        // returned only when no branch matches.
        var errorMsg: String = "其他未知错误"
        when (errorCode) {
            "0" -> {
                return "请求成功"
            }
            // 系统参数异常
            "1001" -> {
                return "系统错误"
            }
            "1002" -> {
                return "接口请求的资源不存在"
            }
            "1003" -> {
                return "接口请求方式错误"
            }
            "1004" -> {
                return "接口请求核心参数缺失"
            }
            "1005" -> {
                return "接口请求IP地址非法"
            }
            "1006" -> {
                return "接口请求超出流量限制"
            }
            "1007" -> {
                return "接口请求过期"
            }
            "1008" -> {
                return "接口请求方身份非法"
            }
            "1009" -> {
                return "接口请求方权限未启用"
            }
            "1010" -> {
                return "接口请求方无该接口权限"
            }
            "1011" -> {
                return "接口请求方身份核验错误"
            }
            "1012" -> {
                return "接口请求报文核验失败"
            }

            // 实名自查异常
            "2001" -> {
                return "身份证号格式校验失败"
            }
            "2002" -> {
                return "实名认证条目已达上限"
            }
            "2003" -> {
                return "无该编码提交的实名认证记录"
            }
            "2004" -> {
                return "编码已经被占用或者该账号正在认证中"
            }

            // 行为数据上报异常
            "3001" -> {
                return "行为数据部分上报失败"
            }
            "3002" -> {
                return "行为数据为空"
            }
            "3003" -> {
                return "行为数据超出条目数量限制"
            }
            "3004" -> {
                return "行为数据编码错误"
            }
            "3005" -> {
                return "行为发生时间错误"
            }
            "3006" -> {
                return "用户类型无效"
            }
            "3007" -> {
                return "行为类型无效"
            }
            "3008" -> {
                return "缺失PI(用户唯一标识)值"
            }
            "3009" -> {
                return "缺失DI(设备标识)值"
            }
            "3010" -> {
                return "PI(用户唯一标识)值无效"
            }

            // 接口测试异常
            "4001" -> {
                return "测试系统错误"
            }
            "4002" -> {
                return "测试任务不存在"
            }
            "4003" -> {
                return "测试参数无效"
            }
        }
        return errorMsg
    }

    // 检查实名认证(旧)
    internal fun checkRealNameAuthOld(userId: String, realName: String, idCard: String) {
        // Runs synchronously through the runBlocking in realnameStatus, so callers wait for it. An
        // authed result is only logged; otherwise the name and ID are submitted through
        // realnameAuthOld. Nothing here reaches the new-service callback.
        realnameStatus(userId, object: Callback {
            override fun succeed(jsonObject: JSONObject?) {
                try {
                    // Any exception other than JSONException, such as the NullPointerException
                    // from !! on a null object, escapes to realnameStatus. Its catch then calls
                    // failed, which only logs.
                    val authed = jsonObject!!.getBoolean("authed")
                    val age = jsonObject.getInt("age")

                    if (authed) {
                        Log.w("checkRealNameAuthOld", "CheckRealNameAuthOld success, age: $age")
                    } else {
                        Log.w("checkRealNameAuthOld", "CheckRealNameAuthOld success, authed: $authed")
                        // Called inside succeed, so anything it throws is also caught by
                        // realnameStatus and routed to failed.
                        realnameAuthOld(userId, realName, idCard)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    Log.w("checkRealNameAuthOld", "CheckRealNameAuthOld exception, JSONException: $e")
                }
            }

            override fun failed(code: String, msg: String) {
                Log.w("checkRealNameAuthOld", "CheckRealNameAuthOld fail, msg: $msg")
            }
        })
    }

    private fun realnameStatus(userId: String, cb: Callback) {
        // Sends game_id and game_secret from initService along with the user. This request has no
        // Authorization header.
        val requestBody = mapOf(
            "game_id" to initService.clientId,
            "game_secret" to initService.clientSecret,
            "user_id" to userId
        ) // body的json
        val requestJson = jacksonObjectMapper().writeValueAsString(requestBody)

        runBlocking {
            try {
                val okHttpWrapper = OkHttpWrapper()
                // A fixed address, built from neither baseUrl nor urls.
                val url = "https://sdk-service.example/api/notoken/realname/auth/status"
                val responseInfo = okHttpWrapper.exchange(url, "POST", requestJson, null)
                val responseCode: String = responseInfo.split("&&")[0]
                // The body and its "obj" field are parsed before the code is checked, so a non-200
                // reply without "obj" reaches cb.failed through the catch below.
                val resultJsonObject = JSONObject(responseInfo.split("&&")[1])

                val objJsonObject = JSONObject(resultJsonObject.getString("obj"))

                if (responseCode == "200"){
                    // cb.succeed runs inside this try, so an exception it throws also ends in
                    // cb.failed below, after succeed has already started.
                    cb.succeed(objJsonObject)
                }else {
                    cb.failed(responseCode, "Get realnameStatus failed")
                }
            } catch (e: Exception) {
                // Network and parse errors go to cb.failed too. Rethrown, they would reach the catch
                // of checkRealNameAuth or realNameAuth after success was reported, which would then
                // report fail as well and skip the timer.
                cb.failed(initService.JSON_EXCEPTION, e.toString())
            }
        }
    }

    private fun realnameAuthOld(userId: String, realName: String, idCard: String) {
        // Submits the name and ID through RealnameVo.auth. On success, RealnameVo.status is
        // queried only to log the result; the player sees a MessageDialog only on failure.
        RealnameVo.auth(realName, idCard, userId, object : Callback {
            override fun succeed(jsonObject: JSONObject) {
                // 成功后查询
                RealnameVo.status(
                    userId,
                    object: Callback{

                        override fun succeed(obj: JSONObject) {
                            try {
                                val authed = obj.getBoolean("authed")
                                val age = obj.getInt("age")
                                if (authed) {
                                    Log.w("realNameAuthOld", "RealNameAuthOld success, age: $age")
                                } else {
                                    Log.w("realNameAuthOld", "RealNameAuthOld fail, authed: $authed")
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                Log.w("realNameAuthOld", "RealNameAuthOld exception, JSONException: $e")
                            }
                        }

                        override fun failed(code: String, msg: String) {
                            Log.w("checkRealNameAuthOld", "CheckRealNameAuthOld fail, msg: $msg")
                        }
                    })
            }

            override fun failed(code: String, msg: String) {
                // Each listed code shows its own MessageDialog on initService.activity, and any
                // other code shows the generic retry text. The log line follows the dialog on
                // every path.
                when (code) {
                    "212000" -> {
                        MessageDialog.InitDialog(
                            initService.activity,
                            "服务器实名认证失败，请检查网络或稍后重试！！",
                            false
                        ).show()
                    }
                    "112001" -> {
                        MessageDialog.InitDialog(initService.activity, "用户不存在！", false).show()
                    }
                    "112002" -> {
                        MessageDialog.InitDialog(
                            initService.activity,
                            "输入的真实姓名格式错误！",
                            false
                        ).show()
                    }
                    "112003" -> {
                        MessageDialog.InitDialog(
                            initService.activity,
                            "身份证号码格式错误！",
                            false
                        ).show()
                    }
                    "112004" -> {
                        MessageDialog.InitDialog(
                            initService.activity,
                            "身份证号码已被使用！",
                            false
                        ).show()
                    }
                    "112005" -> {
                        MessageDialog.InitDialog(initService.activity, "用户已认证！", false).show()
                    }
                    "112006" -> {
                        MessageDialog.InitDialog(
                            initService.activity,
                            "身份证和真实姓名不符！",
                            false
                        ).show()
                    }
                    else -> {
                        MessageDialog.InitDialog(
                            initService.activity,
                            "未知错误，请检查网络或稍后重试！",
                            false
                        ).show()
                    }
                }
                Log.w(
                    "checkRealNameAuthOld",
                    "CheckRealNameAuthOld failed, code： $code" + "msg: $msg"
                )
            }
        })
    }

    internal fun getAge(identity: String): Int {
        // Reads the birth year, month and day from characters 6–9, 10–11 and 12–13. A string
        // shorter than 14 characters, or with non-digits in those places, throws, and the callers'
        // catch blocks turn that into fail.
        var year = identity.substring(6, 10).toInt()//获得出生年份的年
        var month = identity.substring(10, 12).toInt()//获得出生年份的月
        var day = identity.substring(12, 14).toInt()//获得出生年份的日
        val calendar: Calendar = Calendar.getInstance()
        // Fixes the zone to GMT+8, while calculateAge uses the device default, so near midnight
        // the two can read different days.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        //获取当前时间
        val yearNow: Int = calendar.get(Calendar.YEAR)
        val monthNow: Int = calendar.get(Calendar.MONTH) + 1
        val dayOfMonthNow: Int = calendar.get(Calendar.DAY_OF_MONTH)


        var age = yearNow - year

        // For birth month 9 day 20, month 9 day 19 gives yearNow − year − 1, and month 9 day 20
        // gives yearNow − year. On the birthday itself the full year counts.
        if (month > monthNow) {
            age--
        } else if (month == monthNow) {
            //月份相同比较日期
            if (day > dayOfMonthNow) {
                age--
            }
        }
        return age
    }
}
