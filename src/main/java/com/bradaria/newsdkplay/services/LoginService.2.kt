package com.bradaria.newsdkplay.services

import android.widget.Toast
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.sdkplay.net.Callback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

fun LoginService.sendVerifyCode(phoneNumber: String, callback: Callback) {
    GlobalScope.launch {
        // Keyed by the enum constant's name; getValue throws if urls lacks it.
        val url = (baseUrl + urls.getValue(LoginServiceApi.SendVerifyCode.name)).toHttpUrlOrNull()!!
        val builder = url.newBuilder()
        builder.addQueryParameter("phoneNumber", phoneNumber)
        val okhttp = OkHttpWrapper()
        val response = okhttp.exchange(builder.build().toString(), "POST", "{}", null) as String
        val items = response.split("&&")
        // Status is the text before the first "&&"; without "&&" the whole response is compared.
        val code = items[0]

        // Toast and callbacks must run on the UI thread, not the coroutine's.
        initService.getActivity()!!.runOnUiThread {
            if (code == "200") {
                Toast
                    .makeText(
                        initService.getActivity(),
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
    }
}
