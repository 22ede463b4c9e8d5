/*
 * Constant names act as keys into the urls map, e.g. PaymentRecord.
 */
package com.bradaria.newsdkplay.services

enum class PayServiceApi {
    AlipayPay,
    WeChatPay,
    QQPay,
    QueryOrders,
    QueryPaid,
    PaymentRecord
}
