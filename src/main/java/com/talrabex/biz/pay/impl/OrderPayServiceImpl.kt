/*
 * Creates the order on the server and then hands its trade to the cashier. createOrder needs the
 * order's offerId and the per-user PayOrderRepository, and answers payCallback at once if either
 * is missing. On success the order's id goes into a PayObserverWrapper, and its sdkInfo plus the
 * request's params go to payService.startPay. A failure goes back to payCallback with the error's
 * message. The cashier is built lazily on first use by any method.
 */
package com.talrabex.biz.pay.impl

import android.content.Context
import com.talrabex.biz.pay.PayObserverWrapper
import com.talrabex.biz.pay.PayRepoProvider
import com.talrabex.biz.pay.api.IPayService
import com.talrabex.biz.pay.api.PayEventTracker
import com.talrabex.biz.pay.api.PayService
import com.talrabex.biz.pay.net.PayOrderRepository
import com.talrabex.biz.pay.order.OrderRequest
import com.talrabex.biz.pay.utils.PayRequestParams
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.rxjava.RxFactory
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.service.base.impl.ModuleLookup
import org.json.JSONObject

/**
 * The pay module: creates the order on the server, then hands its trade to the cashier
 * (PayService) with a PayObserverWrapper that validates the order when the cashier reports back.
 */
class OrderPayServiceImpl : IPayService {

    override val lifecyclePluginFactory: RepoFactory = PayRepoProvider()

    /**
     * The first access registers the event tracker under BID, then registers this PayService under
     * BID and initializes its SDK, in that order. This happens only once.
     */
    private val payService: PayService by lazy {
        ModuleLookup.register(BID, PayEventTracker::class.java, EventTrackerImpl())
        PayServiceImpl().also {
            ModuleLookup.register(BID, PayService::class.java, it)
            it.initSdk()
        }
    }

    override fun openTradeManager(context: Context, cjAppId: String, merchantId: String, merchantName: String) {
        // Adds the signed-in account's uid and the shared auth headers to the caller's app and
        // merchant ids.
        payService.openTradeManager(context, cjAppId, AccountManager.getUid(), merchantId, merchantName, PayRequestParams.authHeaders)
    }

    override fun closeCJSdk() {
        payService.close()
    }

    override fun createOrder(context: Context, orderObject: OrderRequest, payCallback: IPayService.PayCallback) {
        val offerId = orderObject.offerId
        val repository = UserPluginStore.getPlugin(PayOrderRepository::class.java)
        // A missing offer or repository fails the callback with no request sent.
        if (offerId == null || repository == null) {
            payCallback.onPayResult(IPayService.PayResult().apply { message = "no offer or no order repository" })
            return
        }
        repository.createOrder(offerId)
            .compose(RxFactory.createTransformer())
            .subscribe({ order ->
                val observer = PayObserverWrapper(BID, payCallback, orderObject).apply { orderId = order.orderId }
                // A null sdkInfo is passed as an empty map. The request's params are sent as a
                // JSONObject built from PayRequestParams.buildOrderParams.
                payService.startPay(
                    context, observer, PayRequestParams.authHeaders, order.sdkInfo ?: emptyMap(),
                    JSONObject(PayRequestParams.buildOrderParams(orderObject) as Map<*, *>),
                    needLoading = orderObject.needLoading
                )
            }, { error ->
                payCallback.onPayResult(IPayService.PayResult().apply { message = error.message })
            })
    }

    companion object {
        /**
         * The key both services are registered under in ModuleLookup, and the id each
         * PayObserverWrapper gets.
         */
        const val BID = "pay"
    }
}
