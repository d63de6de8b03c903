/*
 * Holds the amount Gson reads from the paid_amount JSON field.
 */
package com.talrabex.biz.pay.net.bean

import com.google.gson.annotations.SerializedName

class OrderInfo {
    @SerializedName("paid_amount")
    var amount: Int = 0
}
