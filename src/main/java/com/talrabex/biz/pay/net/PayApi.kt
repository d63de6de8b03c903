/*
 * Declares the two form-encoded POST endpoints of the purchase flow. One creates an order for an
 * offer. The other sends the result of the external payment step for that order. Each returns an
 * Observable of the parsed response bean.
 */
package com.talrabex.biz.pay.net

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.talrabex.biz.pay.net.bean.OrderInfoResponse
import com.talrabex.biz.pay.net.bean.OrderStatusResponse
import io.reactivex.Observable

interface PayApi {
    /**
     * payment_method defaults to 0, the same code PayChannel.UNKNOWN carries.
     */
    @FormUrlEncoded
    @POST("/luna/commerce/offers/purchase")
    fun createOrder(
        @Field("offer_id") offerId: String,
        @Field("payment_method") paymentMethod: Int = 0
    ): Observable<OrderInfoResponse>

    /**
     * Order id and error info are nullable, so a failed or unknown payment can still be reported.
     */
    @FormUrlEncoded
    @POST("/luna/commerce/offers/validate")
    fun queryOrderStatus(
        @Field("order_id") orderId: String?,
        @Field("payment_method") paymentMethod: Int,
        @Field("is_external_success") isExternalSuccess: Boolean,
        @Field("external_error_info") externalErrorInfo: String?
    ): Observable<OrderStatusResponse>
}
