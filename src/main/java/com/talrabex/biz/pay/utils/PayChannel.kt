/*
 * Pairs each payment channel with a string key and a numeric code.
 */
package com.talrabex.biz.pay.utils

enum class PayChannel(val key: String, val value: Int) {
    UNKNOWN("unknown", 0),
    ALIPAY("alipay", 3),
    WXPAY("wxpay", 4),
    BYTEPAY("bdpay", 5);
}
