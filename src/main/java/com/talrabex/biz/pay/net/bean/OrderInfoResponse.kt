package com.talrabex.biz.pay.net.bean

import com.talrabex.common.arch.net.BaseResponse

/**
 * The order `/luna/commerce/offers/purchase` creates: its id and the trade params the cashier takes.
 */
class OrderInfoResponse(
    val orderId: String? = null,
    val sdkInfo: Map<String, String>? = null
) : BaseResponse()
