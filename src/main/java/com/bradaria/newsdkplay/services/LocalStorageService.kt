/*
 * Keeps the login state as one JSON string under "loginServiceState" in the package's private
 * SharedPreferences, and reads manifest meta-data to build config objects with defaults.
 * saveStateMap checks each key against the companion's key set before it serializes the state.
 * getLoginServiceState reads the fields back one by one, decrypts the password and adds login
 * switches taken from meta-data. The meta-data readers catch every exception and return "" or
 * false. Any method that dereferences the activity throws when it was constructed as null.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.bradaria.sdkplay.utils.AesUtils
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale

class LocalStorageService(private val activity: Activity?) {
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Cache keyed by the upper-cased package name, so "com.example.app" is stored as
     * "COM.EXAMPLE.APP". Each instance therefore opens its preferences file only once.
     */
    private val localConfig: HashMap<String, SharedPreferences> = kotlin.collections.HashMap()
    private fun getConfig(): SharedPreferences {
        val hashKey = this.activity?.packageName!!.uppercase(Locale.ROOT)
        if (this.localConfig.containsKey(hashKey)) {
            return this.localConfig[hashKey]!!
        } else {
            // The file is opened under the package name as it stands, while only the cache key is
            // upper-cased.
            this.sharedPreferences =
                this.activity?.getSharedPreferences(
                    this.activity!!.packageName,
                    Context.MODE_PRIVATE
                )
            this.localConfig[hashKey] = this.sharedPreferences!!
            return this.localConfig[hashKey]!!
        }
    }

    /* 获取本地存储属性 */
    private fun getLocalStorageProperty(property: String): String {
        try {
            // A missing key reads as "", which means no state has been saved, and the method
            // returns "" without parsing.
            val stateStr = this.getConfig().getString("loginServiceState", "")!!
            if (stateStr != "") {
                // The stored string is parsed again for every property. A property absent from the
                // JSON makes getString throw, and the catch turns that into "".
                return JSONObject(this.getConfig().getString("loginServiceState", "")!!).getString(
                    property
                )
            }
            return ""
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /*  存储组件状态
    * Map:
    *   相关key定义如下
    *       loginServiceState
    *
    * */
    fun saveStateMap(map: Map<String, Any?>) {
        // Every key must be in the companion's key set, or nothing is saved. An empty map passes
        // and writes nothing.
        if (!map.keys.all { t -> keys.contains(t) })
            throw IllegalArgumentException("The state type is not set.")

        map.forEach {
            when (it.key) {
                "loginServiceState" -> {
                    // A value that is not a LoginServiceState, or is null, makes this cast throw.
                    this.saveLoginServiceState(it.key, it.value as LoginServiceState)
                }
                else -> {
                }
            }
        }
    }

    /*  存储登录状态 */
    private fun saveLoginServiceState(key: String, loginServiceState: LoginServiceState) {
        // Only these ten fields are persisted. getLoginServiceState rebuilds the rest as fixed
        // defaults or from meta-data.
        val map = mapOf(
            "userName" to loginServiceState.userName,
            // Kept for the auto-login, encrypted as PasswordUtils keeps the saved accounts.
            "userPassword" to AesUtils.encryptString(loginServiceState.userPassword),
            "sdkRefreshToken" to loginServiceState.sdkRefreshToken,
            "sdkAccessToken" to loginServiceState.sdkAccessToken,
            "sdkServiceTokens" to loginServiceState.sdkServiceTokens,
            "isThirdPartLogin" to loginServiceState.isThirdPartLogin,
            "loginSource" to loginServiceState.loginSource,
            "userId" to loginServiceState.userId,
            "deviceId" to loginServiceState.deviceId,
            "subject" to loginServiceState.subject
        )
        // Jackson writes the map as a JSON object, which org.json reads back property by property
        // in getLocalStorageProperty.
        val stateStr = jacksonObjectMapper().writeValueAsString(map)

        // apply updates the in-memory preferences at once and writes to disk in the background.
        this.getConfig().edit().putString(key, stateStr).apply()
    }

    /* 获取登录状态 */
    fun getLoginServiceState(): LoginServiceState {
        val userName = this.getLocalStorageProperty("userName")
        // A state saved before the password was encrypted holds it as plain text.
        val userPassword = this.getLocalStorageProperty("userPassword")
            .let { try { AesUtils.decryptString(it) } catch (e: Exception) { it } }
        val sdkRefreshToken = this.getLocalStorageProperty("sdkRefreshToken")
        val sdkAccessToken = this.getLocalStorageProperty("sdkAccessToken")
        val sdkServiceTokens = this.getLocalStorageProperty("sdkServiceTokens")
        val isThirdPartLogin =
            this.getLocalStorageProperty("isThirdPartLogin") == "true"
        val loginSource: String = this.getLocalStorageProperty("loginSource")
        val userId: String = this.getLocalStorageProperty("userId")
        val deviceId: String = this.getLocalStorageProperty("deviceId")
        val subject: String = this.getLocalStorageProperty("subject")

        // The login switches come from the manifest on every call, not from the saved state. A
        // missing key yields false.
        val touristLoginSwitch = activity?.let { this.getMetaDataAsBoolean(it, "tourist_login") }!!
        val qqLoginSwitch = activity?.let { this.getMetaDataAsBoolean(it, "qq_login") }!!
        val weChatLoginSwitch = activity?.let { this.getMetaDataAsBoolean(it, "wx_login") }!!
        return LoginServiceState(
            userName,
            userPassword,
            sdkRefreshToken,
            sdkAccessToken,
            sdkServiceTokens,
            isThirdPartLogin,
            loginSource,
            userId,
            deviceId,
            subject,
            oldPhone = "",
            oldCode = "",
            isLogined = false,
            isTouristMode = false,
            isClickVer = false,
            isAutoLogin = false,
            useNewRealnameAuth = false,
            touristLogin = touristLoginSwitch,
            QQLogin = qqLoginSwitch,
            WXLogin = weChatLoginSwitch,
            loginCallback = null,
            bindGuestCallback = null
        )
    }

    /**
     * Builds a new SDKConfig from fixed defaults without reading storage or meta-data.
     */
    fun getSDKConfig(): SDKConfig {
        return SDKConfig(
            null,
            "",
            "",
            "",
            "",
            "",
            true,
            false,
            "",
            "",
            null,
            null,
            false
        )
    }

    /**
     * A missing key makes getString return null, and the assertion then throws. A manifest with no
     * meta-data throws on the dereference. Both cases end in "".
     */
    fun getMetaData(activity: Activity, name: String): String {
        return try {
            val appData: android.content.pm.ApplicationInfo =
                activity.packageManager?.getApplicationInfo(
                    activity.packageName,
                    PackageManager.GET_META_DATA
                )!!
            val metaData = appData.metaData
            metaData.getString(name)!!
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun getMetaDataAsBoolean(activity: Activity, name: String): Boolean {
        return try {
            val appData: android.content.pm.ApplicationInfo =
                activity.packageManager?.getApplicationInfo(
                    activity.packageName,
                    PackageManager.GET_META_DATA
                )!!
            val metaData = appData.metaData
            // Bundle.getBoolean returns false for a missing key, so false comes back both when the
            // key is absent and when the lookup fails.
            metaData.getBoolean(name)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun getIntMetaDataAsString(activity: Activity, name: String): String {
        return try {
            val appData: android.content.pm.ApplicationInfo =
                activity.packageManager?.getApplicationInfo(
                    activity.packageName,
                    PackageManager.GET_META_DATA
                )!!
            val metaData = appData.metaData
            // Bundle.getInt returns 0 for a missing key, so this gives "0". It gives "" only when
            // the lookup itself throws.
            metaData.getInt(name).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Only the two payment switches come from the manifest. Every product and callback field
     * starts null.
     */
    fun getPayConfig(): PayConfig {
        return PayConfig(
            QQPay = activity?.let { this.getMetaDataAsBoolean(it, "qq_pay") }!!,
            WXPay = activity?.let { this.getMetaDataAsBoolean(it, "wx_pay") }!!,
            payInfo = null,
            payCallback = null,
            productId = null,
            productName = null,
            productPrice = null,
            productDescribe = null,
            productOrderId = null,
            payload = null
        )
    }

    /**
     * Always the same constant config. No storage or meta-data is read.
     */
    fun getAntiAddictionConfig(): AntiAddictionConfig {
        return AntiAddictionConfig(
            forced = false,
            authCallback = null
        )
    }

    /**
     * Only the last two text values come from the manifest: "appId_bs" as a string and "bizId_bs"
     * as integer text.
     */
    fun getAntiAddictionNewConfig(): AntiAddictionNewConfig {
        return AntiAddictionNewConfig(
            -1,
            false,
            "",
            "",
            "",
            activity?.let { this.getMetaData(it, "appId_bs") }!!,
            activity?.let { this.getIntMetaDataAsString(it, "bizId_bs") }!!,
            null
        )
    }

    companion object {
        /**
         * The only state key that saveStateMap accepts, and the preferences key under which the
         * login state is saved.
         */
        val keys = setOf("loginServiceState")
    }
}
