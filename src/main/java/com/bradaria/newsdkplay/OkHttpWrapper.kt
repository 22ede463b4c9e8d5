package com.bradaria.newsdkplay

import android.util.Log
import com.bradaria.sdkplay.net.OkHttpUtils
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class OkHttpWrapper  {


    /**
     * Suspends until OkHttp calls back, then returns "<status>&&<body>", e.g. "404&&not found", so
     * HTTP error codes return normally and only an IOException is thrown.
     */
    suspend fun exchange(url: String, httpMethod: String, content: String, headers: Headers?) =
        suspendCoroutine<String> { continuation ->
            // Built for every method but used only by POST, DELETE and PUT; any unlisted method is
            // sent as PUT.
            val requestBody = RequestBody.create(OkHttpUtils.JSON, content)
            val request: Request = Request.Builder()
                .url(url)
                .also { bld -> headers?.forEach { (name, value) -> bld.addHeader(name, value) } }
                .let { bld ->
                    when (httpMethod) {
                        "GET" -> bld.get()
                        "HEAD" -> bld.head()
                        "POST" -> bld.post(requestBody)
                        "DELETE" -> bld.delete(requestBody)
                        else -> bld.put(requestBody)
                    }.build()
                }

            // Created once, then reused through OkHttpUtils by later calls.
            if (OkHttpUtils.okHttpClient == null) {
                OkHttpUtils.okHttpClient = OkHttpClient()
            }
            OkHttpUtils.okHttpClient.newCall(request).enqueue(object : okhttp3.Callback {

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    Log.w("okHttpClient", "onFailure.")
                    continuation.resumeWithException(e)
                }

                override fun onResponse(
                    call: okhttp3.Call, response: okhttp3.Response
                ) {
                    Log.w("okHttpClient", "OnResponse.")
                    // A body that breaks off while it is read fails the call as onFailure does;
                    // thrown here, OkHttp would only log it and the caller would wait forever.
                    val value = try {
                        (response.code.toString() + "&&" + (response.body?.string() ?: ""))
                    } catch (e: IOException) {
                        continuation.resumeWithException(e)
                        return
                    }
                    continuation.resume(value)
                }
            })


        }
}
