/*
 * Declares the payment contract that callers obtain by type: open a trade manager, close the SDK,
 * and create an order whose outcome comes back through PayCallback. Process-state changes arrive
 * as plain ints tagged with PayProcessState, and results arrive as a mutable PayResult.
 */
package com.talrabex.biz.pay.api

import android.content.Context
import com.talrabex.biz.pay.order.OrderRequest
import com.talrabex.common.arch.user_plugin.RepoFactory

interface IPayService {

    val lifecyclePluginFactory: RepoFactory

    fun openTradeManager(
        context: Context,
        cjAppId: String,
        merchantId: String,
        merchantName: String
    )

    fun closeCJSdk()

    fun createOrder(
        context: Context,
        orderObject: OrderRequest,
        payCallback: PayCallback
    )


    interface PayCallback {

        fun onPayResult(result: PayResult)

        fun onProcessStateChanged(@PayProcess.PayProcessState state: Int)
    }

    class PayProcess {
        @Retention(AnnotationRetention.RUNTIME)
        annotation class PayProcessState
    }

    /**
     * Every field starts null except state, which starts at 0, so readers must handle values that
     * were never set.
     */
    class PayResult {
        var code: Int? = null
        var success: Boolean? = null
        var message: String? = null
        var timestamp: Long? = null
        var state: Int = 0

        @Retention(AnnotationRetention.RUNTIME)
        annotation class ResultState
    }
}
