package com.talrabex.biz.pay

import com.talrabex.biz.pay.net.bean.OrderStatusResponse
import io.reactivex.functions.Consumer

// Fails the stream while the order has not reached status 5, so the query is retried.
object OrderStatusValidator : Consumer<OrderStatusResponse> {

    override fun accept(status: OrderStatusResponse) {
        // The thrown exception carries the status that was actually received.
        if (status.orderStatus != 5) {
            throw ApiLocalException(status.orderStatus, "query status was fail")
        }
    }

}
