/*
 * Handles app.purchaseOffer by checking the host context and the offer fields, building an
 * OrderRequest and handing it to the pay service. The bridge callback is wrapped in PayCallback,
 * which turns the pay result into a PurchaseOfferResult and then subscribes to entitlement state.
 * Validation failures end the call early with an error code and an optional debug log. release
 * closes the pay SDK through the same service.
 */
package com.talrabex.biz.hybrid.method.pay

import android.content.Context
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.pay.order.OrderRequest
import com.talrabex.biz.pay.api.IPayService
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.subscribeSilently
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.framework.services.ServiceManager

class PurchaseOfferHandler : PurchaseOfferMethod() {
    override fun handle(
        params: PurchaseOfferParams,
        callback: CompletionBlock<PurchaseOfferResult>,
        type: XBridgePlatformType
    ) {
        purchaseOffer(params, callback, type)
    }

    fun purchaseOffer(
        params: PurchaseOfferParams,
        callback: CompletionBlock<PurchaseOfferResult>,
        type: XBridgePlatformType
    ) {
        // Without a Context from the host the order can't be created, so the call fails with code
        // 0 and returns from purchaseOffer.
        val context = sdkContext?.getObject(Context::class.java) ?: let {
            val tag = name
            // The debug log is written only when the log level is DEBUG or lower, and the logger
            // is initialized first if needed.
            if (LazyLogger.logLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(LazyLogger.buildTag(tag), "context not provided in host")
            }
            callback.onFailure(0, "context not provided in host")
            return
        }

        val offer = params.offer
        val logExtra = params.log_extra

        // Values are stringified with toString and a missing key gives "", so a Double 42.0
        // becomes "42.0" and a null id becomes empty.
        val offerId = offer["offer_id"]?.toString().orEmpty()
        val offerType = offer["offer_type"]?.toString().orEmpty()

        // Both id and type are required; if either is empty the call fails with code -3 and no
        // order is created.
        if (offerId.isEmpty() || offerType.isEmpty()) {
            val tag = name
            if (LazyLogger.logLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(LazyLogger.buildTag(tag), "invalid pay params {offerId=$offerId, offerType=$offerType}")
            }
            callback.onFailure(-3, "invalid pay params")
            return
        }

        // Only a Double amount is used, and it is truncated: 9.99 becomes 9, while an Int or a
        // missing amount becomes 0.
        val amount = (offer["amount"] as? Double)?.toInt() ?: 0
        // log_extra keys are optional: from_action defaults to "member_ship_center" and
        // purchase_id to an empty string.
        val fromAction = logExtra["from_action"] as? String ?: "member_ship_center"
        val purchaseId = logExtra["purchase_id"] as? String ?: ""

        val request = OrderRequest.Builder()
            .setOfferId(offerId)
            .setOfferType(offerType)
            .setAmount(amount)
            .setFromAction(fromAction)
            .setPurchaseId(purchaseId)
            .setNeedLoading(true)
            .build()

        // The offer id is kept so the result can echo it back even though the pay result does not
        // carry it.
        val payCallback = PayCallback(callback, offerId)
        ServiceManager.get().getService(IPayService::class.java).createOrder(context, request, payCallback)
    }

    override fun release() {
        ServiceManager.get().getService(IPayService::class.java).closeCJSdk()
    }

    /**
     * Adapts pay service callbacks to the bridge callback; progress states are ignored and only
     * the final result completes the call.
     */
    private class PayCallback(
        private val block: CompletionBlock<PurchaseOfferMethod.PurchaseOfferResult>,
        private val offerId: String
    ) : IPayService.PayCallback {
        override fun onProcessStateChanged(state: Int) {}

        /**
         * The call always completes with onSuccess here; the payment outcome travels in status,
         * code and msg.
         */
        override fun onPayResult(result: IPayService.PayResult) {
            block.onSuccess(createXModel(PurchaseOfferMethod.PurchaseOfferResult::class).apply {
                this.status = result.state
                this.code = result.code
                this.msg = result.message.orEmpty()
                // is_vip defaults to false and expire_date to 0 when the pay result leaves them
                // null.
                this.offer = mapOf(
                    "offer_id" to offerId,
                    "is_vip" to (result.success ?: false),
                    "expire_date" to (result.timestamp ?: 0L)
                )
            })
            // Subscribe to the entitlement state once the result has been reported
            EntitlementServices.getEntitlementManager()
                ?.observeEntitlementState()
                ?.subscribeSilently()
        }
    }
}
