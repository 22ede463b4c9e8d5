package com.bradaria.newsdkplay.services

import android.widget.Toast
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.sdkplay.view.LoadingDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject

class LoginService {
    fun changePassword(
        phoneNumber: String,
        verifyCode: String,
        newPassword: String
    ) {
        GlobalScope.launch {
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
                loginState.userName = phoneNumber
                loginState.userPassword = newPassword
                loginState.loginSource = "Simba"
                login(phoneNumber, newPassword)
            } else {
                val jsonException = JSONObject(resultList[1])
                if (jsonException.has("code")) {
                    when (jsonException.getString("code")) {
                        "10001" -> setErrorMessage("10001", "校验失败：用户不存在")
                        "10002" -> setErrorMessage("10002", "校验失败：手机号已被使用")
                        "10003" -> setErrorMessage("10003", "校验失败：验证码错误或失效，请重新获取")
                    }
                }
            }
        }
    }

    fun guestBindRegister(
        content: String,
        headers: Headers,
        phoneNumber: String,
        password: String
    ) {
        GlobalScope.launch {
            val okHttpWrapper = OkHttpWrapper()
            val result = okHttpWrapper.exchange(
                "${baseUrl}${urls.getValue(LoginServiceApi.BindGuestUser.name)}",
                "POST",
                content,
                headers
            )
            val resultList = result.split("&&")
            if (resultList[0] != "200") {
                val jsonException = JSONObject(resultList[1])
                if (jsonException.has("code")) {
                    when (jsonException.getString("code")) {
                        "-1001" -> {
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
                loginState.loginSource = "Simba"
                LoadingDialog.show(initService.activity, "正在登录")
                login(phoneNumber, password)
            }
        }
    }

    // 游客注册
    fun guestRegister(
        content: String,
        userName: String,
        password: String
    ) {
        GlobalScope.launch {
            val okHttpWrapper = OkHttpWrapper()
            val result = okHttpWrapper.exchange(
                "${baseUrl}${urls.getValue(LoginServiceApi.Register.name)}",
                "POST",
                content,
                null
            )
            val resultList = result.split("&&")
            val jsonException = JSONObject(resultList[1])
            if (jsonException.has("code")) {
                val code = jsonException.getString("code")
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
                            login(userName, password)
                        }
                    }
                }

            } else {
                LoadingDialog.close()
                login(userName, password)
            }
        }
    }

    // 登录成功
    fun loginSuccess(userResult: UserResult){
        GlobalScope.launch {
            delay(2000L)
            if (loginState.isAutoLogin) {
                LoadingDialog.close()
                initService.activity?.runOnUiThread {
                    loginState.loginCallback!!.success(initService.SUCCESS, userResult)
                }
            }
        }
    }
}
