/*
 * Gives pay screens a repository over PayApi. Each instance builds its own service proxy once,
 * through RetrofitClient. Both methods pass their arguments straight through and return the API's
 * Observable unchanged.
 */
package com.talrabex.biz.pay.net

import com.talrabex.biz.pay.net.bean.OrderInfoResponse
import com.talrabex.biz.pay.net.bean.OrderStatusResponse
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class PayOrderRepository : BaseRepository(), UserPlugin {

    private val payApi: PayApi = RetrofitClient.createService(PayApi::class.java)

    /**
     * Sends no payment method, so the API default of 0 is used.
     */
    fun createOrder(offerId: String): Observable<OrderInfoResponse> {
        return payApi.createOrder(offerId)
    }

    /**
     * payMethod is forwarded as the payment_method field.
     */
    fun queryOrderStatus(orderId: String?, payMethod: Int, isExternalSuccess: Boolean, externalErrorInfo: String?): Observable<OrderStatusResponse> {
        return payApi.queryOrderStatus(orderId, payMethod, isExternalSuccess, externalErrorInfo)
    }
}
