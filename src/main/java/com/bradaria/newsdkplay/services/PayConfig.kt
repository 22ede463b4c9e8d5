/*
 * Bundles the inputs for one payment: flags for the QQ and WX pay options, a PayInfo, a
 * PayCallback, and product, order and payload strings.
 */
package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.PayCallback
import com.bradaria.sdkplay.open.info.PayInfo

/**
 * Only QQPay and WXPay have defaults (false); every other parameter must be passed explicitly,
 * even if null.
 */
data class PayConfig(
    var QQPay:Boolean=false,   // 是否弹出QQ支付选项
    var WXPay:Boolean=false,   // 是否弹出WX支付选项
    var payInfo: PayInfo?,
    var payCallback: PayCallback?,
    /**
     * 商品id
     */
    var productId: String?,
    /**
     * 商品名称
     */
    var productName: String?,
    /**
     * 商品单价
     */
    var productPrice: String?,
    /**
     * 商品描述
     */
    var productDescribe: String?,
    /**
     * 订单ID
     */
    var productOrderId: String?,
    /**
     * 透传参数
     */
    var payload: String?
)
