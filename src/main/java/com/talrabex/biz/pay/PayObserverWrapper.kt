/*
 * Turns payment-SDK callbacks into results for an IPayService.PayCallback, checking uncertain
 * outcomes against the server before reporting them. onPayCallback is the entry point: it maps the
 * callback code to a branch and logs a payment_log event. It then either reports a result directly
 * or hands off to checkOrder. checkOrder polls the order status through the PayOrderRepository
 * plugin and retries while OrderStatusValidator rejects the response; it then reports success or
 * failure and logs validate_result. The public orderId must be set before a checking callback
 * arrives, because the query and both parameter builders read it.
 */
package com.talrabex.biz.pay

import android.os.SystemClock
import com.talrabex.biz.pay.api.IPayService
import com.talrabex.biz.pay.api.PayCallbackResult
import com.talrabex.biz.pay.api.PayConfig
import com.talrabex.biz.pay.api.PayEventTracker
import com.talrabex.biz.pay.api.PayObserver
import com.talrabex.biz.pay.net.PayOrderRepository
import com.talrabex.biz.pay.net.bean.OrderStatusResponse
import com.talrabex.biz.pay.order.OrderRequest
import com.talrabex.biz.pay.utils.PayChannel
import com.talrabex.biz.pay.utils.PayInfoParser
import com.talrabex.biz.pay.utils.PayRequestParams
import com.talrabex.common.arch.rxjava.RxFactory
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.service.base.impl.ModuleLookup
import com.ss.android.agilelogger.ALog

/**
 * bid selects which module's PayEventTracker is looked up, and orderRequest supplies the base
 * parameters of every tracked event.
 */
class PayObserverWrapper(
    private val bid: String,
    private val observer: IPayService.PayCallback,
    private val orderRequest: OrderRequest,
) : PayObserver {

    var code: Int = 0
    /**
     * Set by the caller. When it is null, checkOrder returns without querying, and order_id is
     * left out of both event maps.
     */
    var orderId: String? = null

    /**
     * Looked up again on each access; a null result makes every trackEvent call here a no-op.
     */
    private val eventTracker: PayEventTracker?
        get() = ModuleLookup.getService(bid, PayEventTracker::class.java)

    /**
     * needLoading is passed to the query unchanged; onPayCallback passes true only for serverType.
     */
    private fun checkOrder(code: Int, channel: PayChannel, needLoading: Boolean) {
        val startTime = SystemClock.uptimeMillis()
        // Debug logging first initializes the logger lazily; the same guard is repeated before
        // every ALog call in this class.
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(
                LazyLogger.formatTag(TAG),
                "checkOrder -> start, code: $code, payMethod: $channel, orderId:${this.orderId}"
            )
        }
        // The return comes after the start log but before state 1 is sent, so a missing orderId
        // produces no process state, no result and no validate_result event.
        val orderId: String = this.orderId ?: return
        observer.onProcessStateChanged(state = 1)

        // A new retry source is built for each check, with a count of 5 and a 1000 ms delay.
        val delaySource = RxFactory.createRetryWithDelay(5, 1 * 1000.toLong())

        // If the store has no repository, the safe-call chain does nothing. The observer has then
        // already received process state 1, and no result follows.
        val repository = UserPluginStore.getPlugin(PayOrderRepository::class.java)
        // OrderStatusValidator throws in doOnNext for any status other than 5, which turns the
        // emission into an error that retryWhen handles. Once the retry source gives up, the error
        // lambda receives the failure.
        repository
            ?.queryOrderStatus(orderId, channel.value, needLoading, code.toString())
            ?.compose(RxFactory.createTransformer())
            ?.doOnNext(OrderStatusValidator)
            ?.retryWhen(delaySource)
            ?.subscribe({ response ->
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(
                        LazyLogger.formatTag(tag),
                        "checkOrder -> onSuccess code: $code, payMethod: $channel"
                    )
                }
                // success and timestamp stay null when the response has no vipInfo; state is 1 on
                // this path and 0 on the error path.
                val result = IPayService.PayResult().apply {
                    state = 1
                    this.code = code
                    success = response.vipInfo?.isVip
                    timestamp = response.vipInfo?.expireDate
                }
                observer.onPayResult(result)
                // A response with a null error makes the event record status success.
                eventTracker?.trackEvent(
                    action = "validate_result",
                    params = buildValidateParams(orderRequest, response, null, startTime, channel)
                )
            }, { error ->
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(
                        LazyLogger.formatTag(tag),
                        "checkOrder -> onFailed code: $code, payMethod: $channel"
                    )
                }
                // No vipInfo is available here, so success and timestamp keep their defaults.
                val payResult = IPayService.PayResult().apply {
                    state = 0
                    this.code = code
                }
                observer.onPayResult(payResult)
                // With a null response, the status is fail; the error message, if any, becomes
                // error_info.
                eventTracker?.trackEvent(
                    action = "validate_result",
                    params = buildValidateParams(orderRequest, null, error, startTime, channel)
                )
            })
    }

    /**
     * request_time is uptime elapsed since startTime; for example, a startTime of 10000 and a
     * current uptime of 13500 give 3500.
     */
    private fun buildValidateParams(
        orderRequest: OrderRequest,
        response: OrderStatusResponse?,
        error: Throwable?,
        startTime: Long,
        channel: PayChannel
    ): Map<String, Any> {
        val requestTime = SystemClock.uptimeMillis() - startTime
        return PayRequestParams.buildOrderParams(orderRequest).apply {
            put("request_time", requestTime)
            put("purchase_method", channel.key)
            if (response != null) {
                put("status", "success")
                // order_id and purchase_value are added only on success, even when orderId is set.
                orderId?.let {
                    put("order_id", it)
                }
                response.orderInfo?.let {
                    put("purchase_value", it.amount)
                }
            } else {
                put("status", "fail")
            }
            error?.message?.let {
                put("error_info", it)
            }
        }
    }

    /**
     * Here startTime is the callback's createTime, so request_time runs from that value to now.
     */
    private fun buildPaymentParams(
        orderRequest: OrderRequest,
        startTime: Long,
        channel: PayChannel,
        code: Int
    ): Map<String, Any> {
        val requestTime = SystemClock.uptimeMillis() - startTime
        return PayRequestParams.buildOrderParams(orderRequest).apply {
            orderId?.let {
                put("order_id", it)
            }
            put("request_time", requestTime)
            put("purchase_method", channel.key)
            // Only serverType counts as success here, so successCode, for example, is logged with
            // status fail.
            if (code == PayConfig.serverType) {
                put("status", "success")
            } else {
                put("status", "fail")
            }
        }
    }

    /**
     * Kotlin's when takes the first matching branch, so a value shared by several PayConfig
     * constants follows the first group it is listed in. A code that matches no branch is ignored.
     */
    override fun onPayCallback(callbackResult: PayCallbackResult) {
        val code = callbackResult.code
        val callBackInfo = callbackResult.callBackInfo
        val originPayType = PayInfoParser.getPayType(callBackInfo)
        val channel = PayInfoParser.toPayChannel(originPayType)
        when (code) {
            PayConfig.refundCode, PayConfig.cancelCode, PayConfig.serverType,
            PayConfig.pendingCode, PayConfig.processingCode, PayConfig.successCode,
            PayConfig.timeoutCode, PayConfig.failedCode, PayConfig.queryCode -> {
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(
                        LazyLogger.formatTag(TAG),
                        "onCJPayCallback -> code:$code, pay: $originPayType, channel: $channel"
                    )
                }
                eventTracker?.trackEvent(
                    action = "payment_log",
                    params = buildPaymentParams(orderRequest, callbackResult.createTime, channel, code)
                )
                // serverType and pendingCode are checked with the server: pendingCode calls
                // checkOrder(code, channel, false), and serverType passes true.
                if (code == PayConfig.serverType || code == PayConfig.pendingCode) {
                    checkOrder(code, channel, code == PayConfig.serverType)
                } else {
                    val result = IPayService.PayResult().apply {
                        this.code = code
                        // failedCode reports state 2; every other code in this group, such as
                        // cancelCode, reports state 0.
                        state = if (code == PayConfig.failedCode)
                            2
                        else
                            0
                    }
                    observer.onPayResult(result)
                }
            }
            // An unknown code is tracked but produces no result for the observer.
            PayConfig.unknownCode -> {
                eventTracker?.trackEvent(
                    action = "payment_log",
                    params = buildPaymentParams(orderRequest, callbackResult.createTime, channel, code)
                )
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(LazyLogger.formatTag(TAG), "onCJPayCallback -> code:$code")
                }
            }
            // closeCode only logs; it sends no event and no result.
            PayConfig.closeCode -> {
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(LazyLogger.formatTag(TAG), "onCJPayCallback -> code:$code")
                }
            }
            PayConfig.retryCode -> {
                // retryCode sends process state 2 and no result.
                observer.onProcessStateChanged(state = 2)
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(LazyLogger.formatTag(TAG), "onCJPayCallback -> code:$code")
                }
            }
        }
    }

    /**
     * SDK events are forwarded to the tracker unchanged and are dropped when no tracker is found.
     */
    override fun onEvent(action: String, paramMap: Map<String, String>) {
        eventTracker?.trackEvent(action, paramMap)
    }

    companion object {
        /**
         * This evaluates to "tag_pay.PayObserverWrapper", and tag returns the same value.
         */
        private val TAG = LogTagHelper.buildTag(PayObserverWrapper::class.java.simpleName)

        val tag : String
            get() = TAG
    }
}
