/*
 * Checks a player's real-name authentication status against a remote endpoint and acts on the
 * result. Guests, and players already authenticated, get an anti-addiction timer on the UI thread
 * when that feature is enabled. Players who are not authenticated get a tips dialog that can open
 * the authentication screen. A separate holiday check is also provided. Both network calls block
 * the calling thread and parse a "<code>&&<json>" reply. The forced flag and the auth callback are
 * kept in the shared AntiAddictionConfig, which the trailing accessors read and write.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradaria.antiaddiction.open.IceAntiAddictionTimer
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.newsdkplay.app.AntiAddictionTipsCallBack
import com.bradaria.newsdkplay.app.HolidayCheckCallback
import com.bradaria.newsdkplay.app.RealNameAuthCallback
import com.bradaria.sdkplay.activity.RealnameAuthActivity
import com.bradaria.sdkplay.open.callback.Callback
import com.bradaria.sdkplay.view.AntiAddictionTipsDialog
import com.bradaria.sdkplay.view.LoadingDialog
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject

class AntiAddictionService(
    baseUrl: String,
    urls: Map<String, String>,
    private val antiAddictionConfig: AntiAddictionConfig,
    private val initService: InitService,
    private val loginService: LoginService
) : RemoteService(baseUrl, urls) {
    /**
     * Fails with SDK_NOT_INIT before SDK init. In guest mode it reports success(false, 0) with no
     * network call. Otherwise it stores the callback, shows a loading dialog and queries the
     * status. The guest path and the authenticated path both dereference activity with !!, so they
     * need a non-null one.
     */
    fun realNameAuth(activity: Activity?, userId: String, authCallback: RealNameAuthCallback) {
        if (!initService.isSDKInit) {
            authCallback.fail(
                initService.SDK_NOT_INIT,
                "SDK没有完成初始化"
            )
            return
        }
        if (loginService.isTouristMode) {
            Log.w("realnameAuth", "Now is TouristMode, player can't realname auth")
            // The guest age of 0 is also the age handed to the timer below.
            authCallback.success(false, 0)
            activity!!.runOnUiThread(
                Runnable {
                    if (initService.isAntiAddictionEnabled) {
                        val timer = IceAntiAddictionTimer(activity, userId, true, 0)
                        timer.start()
                    }
                }
            )
            return
        }
        loginService.useNewRealnameAuth = false
        // Kept in the config so the authCallback property can return it after this method has
        // finished.
        antiAddictionConfig.authCallback = authCallback
        LoadingDialog.show(activity, "正在检测...")
        realnameStatus(userId, object : Callback {
            override fun failed(code: String, msg: String) {
                LoadingDialog.close()
                authCallback.fail(code, msg)
            }
            override fun succeed(jsonObject: JSONObject?) {
                LoadingDialog.close()
                try {
                    // All three keys must be present, or a JSONException is reported as
                    // JSON_EXCEPTION. Because forced is stored before age is read, a reply without
                    // age still updates the forced flag.
                    val authed = jsonObject!!.getBoolean("authed")
                    antiAddictionConfig.forced =
                        jsonObject.getBoolean("forced")
                    val age = jsonObject.getInt("age")
                    // Example: authed=true, forced=true, age=16 gives success(true, 16) and a
                    // timer started with age 16.
                    if (authed == true) {
                        authCallback.success(antiAddictionConfig.forced, age)
                        activity!!.runOnUiThread(Runnable {
                            if (initService.isAntiAddictionEnabled) {
                                val timer = IceAntiAddictionTimer(activity, userId, true, age)
                                timer.start()
                            }
                        })
                    } else {
                        // This branch calls neither success nor fail; the callback stays stored in
                        // the config.
                        AntiAddictionTipsDialog.showDialog(
                            activity,
                            object : AntiAddictionTipsCallBack {
                                override fun confirm() {
                                    val intent =
                                        Intent(activity, RealnameAuthActivity::class.java)
                                    intent.putExtra("user_id", userId)
                                    activity!!.startActivity(intent)
                                }
                            })
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    authCallback.fail(initService.JSON_EXCEPTION, e.toString())
                }
            }
        })
    }

    /**
     * Posts game_id, game_secret and user_id as one JSON object. runBlocking holds the calling
     * thread until the exchange returns.
     */
    private fun realnameStatus(userId: String, callback: Callback) = runBlocking {
        val parameters = jacksonObjectMapper().writeValueAsString(
            mapOf(
                "game_id" to initService.clientId, "game_secret" to initService.clientSecret, "user_id" to userId
            )
        )

        val rawResponse: List<String>
        val obj: JSONObject
        try {
            val response = OkHttpWrapper().exchange(
                baseUrl + urls.getValue(AntiAddictionServiceApi.RealNameAuthStatus.name),
                "POST",
                parameters,
                null
            )

            // Response format: "<code>&&<json body>"
            rawResponse = response.split("&&")
            // "obj" is read as text and then parsed again, so it may arrive as a JSON string
            // nested inside the body.
            val jsonObject = JSONObject(rawResponse[1])
            obj = JSONObject(jsonObject.getString("obj"))
        } catch (e: Exception) {
            // A network error, or a reply without "&&" or a JSON "obj" (an error page), fails the
            // check. The callbacks stay outside the try, so only one of them runs.
            callback.failed(initService.JSON_EXCEPTION, e.toString())
            return@runBlocking
        }
        // Any code other than "200" fails with that code, even when obj parsed. For example,
        // "500&&{...}" gives failed("500", ...).
        val code = rawResponse[0]

        if (code == "200") {
            callback.succeed(obj)
        } else {
            callback.failed(code, "Get realnameStatus failed")
        }
    }

    /**
     * Posts an empty JSON object and reports obj's is_legal. is_legal is read outside the try, so
     * a missing or non-boolean value throws a JSONException to the caller instead of reaching
     * fail.
     */
    @Throws(InterruptedException::class)
    fun holidayCheck(callback: HolidayCheckCallback) = runBlocking {
        val rawResponse: List<String>
        val obj: JSONObject
        try {
            val response = OkHttpWrapper().exchange(
                baseUrl + urls.getValue(AntiAddictionServiceApi.HolidayCheck.name),
                "POST",
                "{}",
                null
            )

            rawResponse = response.split("&&")
            val jsonObject = JSONObject(rawResponse[1])
            obj = JSONObject(jsonObject.getString("obj"))
        } catch (e: Exception) {
            // As in realnameStatus: a network error or a reply without a JSON "obj" fails the check.
            callback.fail(initService.JSON_EXCEPTION, e.toString())
            return@runBlocking
        }
        val code = rawResponse[0]

        if (code == "200") {
            callback.success(HolidayResult(obj.getBoolean("is_legal")))
        } else {
            callback.fail(code, "HolidayCheck failed")
        }
    }

    /**
     * Overwrites the flag that realNameAuth stores from the server reply.
     */
    fun setForced(forced: Boolean) {
        antiAddictionConfig.forced = forced
    }

    val isForced: Boolean
        get() = antiAddictionConfig.forced

    val authCallback: RealNameAuthCallback?
        get() = antiAddictionConfig.authCallback
}
