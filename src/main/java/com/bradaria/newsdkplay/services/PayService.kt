/*
 * Gates in-game purchases behind SDK, login and anti-addiction checks. payWithUI verifies init and
 * login, stores the purchase in the shared payConfig and converts the price to fen. It then runs
 * paymentDetecting, which on pass starts PayActivity. paymentDetecting posts the game and user ids
 * to the PaymentRecord url, reads the already-paid amount and applies age-based single and
 * cumulative limits. On a block it shows a dialog and reports a status code and message through
 * the callback. The getters at the end only return values after payWithUI or setProductOrderId has
 * filled payConfig.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Intent
import android.util.Log

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradaria.antiaddiction.open.Callback
import com.bradaria.antiaddiction.view.GuestMessageDialog
import com.bradaria.antiaddiction.view.MessageDialog
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.newsdkplay.app.PayCallback
import com.bradaria.sdkplay.activity.PayActivity
import com.bradaria.sdkplay.open.info.PayInfo

import kotlinx.coroutines.runBlocking

import org.json.JSONObject

class PayService(
    baseUrl: String, urls: Map<String, String>,
    private val payConfig: PayConfig,
    private val initService: InitService,
    private val loginService: LoginService,
    private val antiAddictionServiceNew: AntiAddictionServiceNew
) :
    RemoteService(baseUrl, urls) {
    @Throws(JsonProcessingException::class, InterruptedException::class)
    fun payWithUI(activity: Activity, payInfo: PayInfo, payCallback: PayCallback) {

        if (!initService.isSDKInit) {
            payCallback.fail(initService.SDK_NOT_INIT, "SDK没有完成初始化")
            return
        }

        if (!loginService.isLogined) {
            payCallback.fail(initService.USER_NOT_LOGIN, "用户未登录")
            return
        }


        // Fills the shared payConfig before paymentDetecting can pass and start PayActivity, so
        // the getters below see this purchase.
        payConfig.run {
            this.payInfo = payInfo
            this.payCallback = payCallback
            productId = payInfo.product_id
            productName = payInfo.productName
            productPrice = payInfo.productPrice
            payload = payInfo.payload
        }

        // Price is a yuan string rounded to whole fen, e.g. "6.48" gives 648.0 and then 648; a
        // null or non-numeric productPrice throws here.
        var payFen : Int = Math.round( payConfig.productPrice?.toFloat()!! * 100 )

        // Client id, secret and user id must be non-null. The callback either starts PayActivity
        // or forwards the code and message to the caller's PayCallback.
        paymentDetecting( activity, initService.isAntiAddictionEnabled, initService.clientId!!, initService.clientSecret!!, loginService.userId!!, payFen, object : Callback {
            override fun onPass() {
                Log.w("paymentDetecting", "onPass")

                val intent = Intent(activity, PayActivity::class.java)
                activity.startActivity(intent)
            }

            override fun onFail(eCode: String?, eMsg: String?) {
                // Every onFail call in paymentDetecting passes non-null strings, so these
                // assertions hold for calls from there.
                payCallback.fail(eCode!!, eMsg!!)
                Log.w("paymentDetecting", "onFail, ErrorCode:$eCode||ErrorMsg:$eMsg")
            }
        } )
    }


    //获取年龄并进行防沉迷校验
    @Throws(JsonProcessingException::class, InterruptedException::class)
    fun paymentDetecting(
        activity: Activity,
        useAntiAddiction: Boolean,
        clientId: String,
        clientSecret: String,
        userId: String,
        payFen: Int,
        callback: Callback
    ) {

        // With anti-addiction off or a negative amount, the request and limit check are skipped
        // entirely.
        if (!useAntiAddiction || payFen < 0) {
            callback.onPass()
            return
        }


        val mapper = jacksonObjectMapper()
        val jsonInString = mapper.writeValueAsString(
            mapOf(
                "game_id" to clientId,
                "game_secret" to clientSecret,
                "user_id" to userId
            )
        )


        // runBlocking holds the calling thread until the request and check finish, so the callback
        // has run before paymentDetecting returns.
        runBlocking {
            // Network errors, a reply without an "&&" part, bad JSON or a missing paid_fen all end
            // as code "-10000" with the exception text.
            try {

                val wrapper = OkHttpWrapper()//此处创建一个OkHttp对象对HTTP请求进行包装，结果转成String
                val url = urls.getValue(PayServiceApi.PaymentRecord.name)
                val resultfrombackend = wrapper.exchange(url, "POST", jsonInString, null) as String

                // Only the part after "&&" is parsed; its "obj" field is itself a JSON string
                // holding paid_fen, the amount already paid.
                val resultObjectParts = resultfrombackend.split("&&")

                val obj = JSONObject(resultObjectParts[1])
                val objInObj = JSONObject(obj.getString("obj"))
                // An age of 0 or below is treated as a guest, who may not pay at all.
                val age = antiAddictionServiceNew.userAge
                val paymentRecordStatus: String//状态码
                val paid_fen = objInObj.getInt("paid_fen")

//未成年用户充值额度校验
                if (age <= 0) {
                    //游客
                    paymentRecordStatus = "112051"
                } else if (age < 8) {
                    // 8岁以下
                    paymentRecordStatus = "112052"
                } else if (age < 16) {
                    // 16岁以下 ：单次充值金额不能超过50元，每月累计充值不能超过200元
                    if (payFen > 5000) {
                        // For example, age 12 paying 6000 fen exceeds the 5000 single cap; paying
                        // 3000 with paid_fen 18000 totals 21000, over 20000, giving 112054.
                        paymentRecordStatus = "112053"
                    } else if (paid_fen + payFen > 20000) {
                        paymentRecordStatus = "112054"
                    } else {
                        // An empty status means the payment is allowed; getMsg maps it to an empty
                        // message.
                        paymentRecordStatus = ""
                    }
                } else if (age < 18) {
                    // 18岁以下 ：单次充值金额不能超过100元，每月累计充值不能超过400元
                    if (payFen > 10000) {
                        paymentRecordStatus = "112055"
                    } else if (paid_fen + payFen > 40000) {
                        paymentRecordStatus = "112056"
                    } else {
                        paymentRecordStatus = ""
                    }
                } else {
                    // Users aged 18 or over have no limits.
                    paymentRecordStatus = ""
                }
                val retMsg = getMsg(paymentRecordStatus)

                if (paymentRecordStatus == "") {//可充值
                    callback.onPass()
                } else {
                    // The guest code uses a separate dialog class; either dialog is shown before
                    // onFail is called.
                    if (paymentRecordStatus == "112051") {
                        GuestMessageDialog.InitDialog(
                            activity,
                            retMsg, false
                        ).show()
                    } else {
                        MessageDialog.InitDialog(activity, retMsg, false).show()

                    }
                    callback.onFail(paymentRecordStatus, retMsg)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                callback.onFail("-10000", e.toString());
            }

        }

    }

    /**
     * Maps each status code to its notice text for the dialog and callback; any other code,
     * including empty, gives "".
     */
    private fun getMsg(paymentRecordStatus: String): String {

        when (paymentRecordStatus) {
            "112051" ->
                return "您目前状态为<游客登陆>，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，无法进行充值，请尽快进行实名认证操作。"
            "112052" ->
                return "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，本游戏不为未满8周岁的用户提供游戏充值服务。"
            "112053" ->
                return "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，游戏中8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额不得超过200元人民币。"
            "112054" ->
                return "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您已超出支付上限，无法继续充值。"
            "112055" ->
                return "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，游戏中16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额不得超过400元人民币。"
            "112056" ->
                return "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求，您已超出支付上限，无法继续充值。"
            else -> return ""
        }

    }

    val payInfo: PayInfo?
        get() = payConfig.payInfo


    /**
     * payCallBack and productPrice assert non-null, so reading them before payWithUI has run
     * throws.
     */
    val payCallBack: PayCallback
        get() = payConfig.payCallback!!

    val productId: String?
        get() = payConfig.productId


    val productName: String?
        get() = payConfig.productName

    val productPrice: String
        get() = payConfig.productPrice!!


    /**
     * payWithUI does not set the order id; it is only set here and read back through
     * productOrderId.
     */
    fun setProductOrderId(orderId: String) {
        payConfig.productOrderId = orderId
    }

    val productOrderId: String?
        get() = payConfig.productOrderId

    val payload: String?
        get() = payConfig.payload


    /**
     * The QQPay and WXPay flags come straight from payConfig; this class never sets them.
     */
    val qQPay: Boolean
        get() = payConfig.QQPay


    val wXPay: Boolean
        get() = payConfig.WXPay

}
