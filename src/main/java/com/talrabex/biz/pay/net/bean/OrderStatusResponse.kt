package com.talrabex.biz.pay.net.bean

import com.talrabex.common.arch.net.BaseResponse

/**
 * The order's state from `/luna/commerce/offers/validate`; 5 is paid, and vipInfo is the VIP state after it.
 */
class OrderStatusResponse(
    val orderStatus: Int = 0,
    val orderInfo: OrderInfo? = null,
    val vipInfo: VipInfo? = null
) : BaseResponse() {

    class VipInfo {
        var isVip: Boolean = false
        var expireDate: Long = 0L
    }
}
