/*
 * Implements PayService on top of the TTCJPayUtils singleton. Construction resets PayConfig to
 * fixed values, and initSdk initialises the SDK with TTNet enabled. startPay and openTradeManager
 * each choose the server type, set the context and device details on the singleton, and then
 * launch. close and destroy shut the SDK down. The observer created in startPay forwards SDK
 * results and events to the caller's PayObserver. Every method first checks PatchProxy and skips
 * its body when the redirect is supported.
 */
package com.talrabex.biz.pay.impl

import android.content.Context
import android.os.SystemClock
import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.pay.api.PayCallbackResult
import com.talrabex.biz.pay.api.PayConfig
import com.talrabex.biz.pay.api.PayObserver
import com.talrabex.biz.pay.api.PayService
import com.talrabex.biz.pay.utils.PayRequestParams
import com.talrabex.common.arch.config.EnvironmentConfig
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.service.base.impl.BaseService
import org.json.JSONObject
import java.lang.ref.WeakReference

class PayServiceImpl : BaseService(), PayService {

    /**
     * Runs on every construction and overwrites, with these values, anything other code has stored
     * in PayConfig.
     */
    init {
        PayConfig.serverType = 0
        PayConfig.setLanguage(1)

        PayConfig.pendingCode = 101
        PayConfig.processingCode = 102
        PayConfig.successCode = 103
        PayConfig.failedCode = 104
        PayConfig.cancelCode = 105
        PayConfig.unknownCode = 108
        PayConfig.timeoutCode = 109
        PayConfig.retryCode = 110
        PayConfig.closeCode = 111
        PayConfig.refundCode = 112
        PayConfig.queryCode = 113

        PayConfig.setEnvironment(0)
        PayConfig.setVersion(1)
    }

    /**
     * super.destroy runs first, and the SDK is closed after the base cleanup.
     */
    override fun destroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6895).isSupported) {
            return
        }
        // close performs its own redirect check, so a supported redirect there can keep the SDK
        // open even after the base cleanup has run.
        super<BaseService>.destroy()
        close()
    }

    override fun initSdk() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6893).isSupported) {
            return
        }
        // The chain runs in order, so the TTNet flag is already set when init runs.
        TTCJPayUtils.getInstance()
            .setIsUsingTTNet(true)
            .init()
    }

    override fun startPay(
        context: Context,
        observer: PayObserver,
        loginToken: Map<String, String>,
        requestParams: Map<String, String>,
        trackInfo: JSONObject,
        isJumpOutWhenError: Boolean,
        isTransCheckoutCounterActivityWhenLoading: Boolean,
        needLoading: Boolean
    ) {

        // The booleans enter the redirect argument array as bytes, 1 for true and 0 for false, in
        // parameter order after the other arguments.
        if (PatchProxy.proxy(
                arrayOf(
                    (context as Any),
                    observer,
                    loginToken,
                    requestParams,
                    trackInfo,
                    (if (isJumpOutWhenError) 1 else 0).toByte(),
                    (if (isTransCheckoutCounterActivityWhenLoading) 1 else 0).toByte(),
                    (if (needLoading) 1 else 0).toByte()),
                this, quickRedirect, false, 6894).isSupported) {
            return
        }

        // Taken once, before setup, and reused as createTime for every callback of this payment.
        // It is therefore device uptime in milliseconds, not wall-clock time, and does not mark
        // when a result arrived.
        val elapsedMillis = SystemClock.uptimeMillis()
        // The server type is re-chosen from EnvironmentConfig.isBoe on every call, so a change to
        // that flag affects the next payment.
        if (EnvironmentConfig.isBoe) {
            TTCJPayUtils.getInstance().setServerType(2)
        } else {
            TTCJPayUtils.getInstance().setServerType(1)
        }
        // Every setting goes onto the shared singleton and execute comes last, so all values in
        // this chain are in place before the payment starts.
        TTCJPayUtils.getInstance()
            .setContext(context)
            .setRiskInfoParams(PayRequestParams.deviceParams)
            .setAid(AppInfoHolder.versionName)
            .setDid(DeviceManager.deviceId)
            .setNeedLoading(needLoading)
            .setIsJumpOutWhenError(isJumpOutWhenError)
            .setIsTransCheckoutCounterActivityWhenLoading(isTransCheckoutCounterActivityWhenLoading)
            .setRequestParams(requestParams)
            .setObserver(object : TTCJPayObserver {
                // Wraps the SDK result into a PayCallbackResult that carries the SDK code and
                // callBackInfo together with the uptime captured at the start.
                override fun onPayCallback(ttcjPayResult: TTCJPayResult) {

                    if (PatchProxy.proxy(arrayOf(ttcjPayResult), this, quickRedirect, false, 6891).isSupported) {
                        return
                    }

                    observer.onPayCallback(
                        PayCallbackResult(
                            ttcjPayResult.code,
                            elapsedMillis,
                            ttcjPayResult.callBackInfo))
                }

                // Passes SDK event names and maps to the caller's observer unchanged.
                override fun onEvent(eventName: String, event: Map<String, String>) {
                    if (PatchProxy.proxy(arrayOf(eventName, event), this, quickRedirect, false, 6890).isSupported) {
                        return
                    }

                    observer.onEvent(eventName, event)
                }

                // Only the redirect check runs here; monitor reports do not reach the PayObserver.
                override fun onMonitor(service: String, code: Int, jsonInfo: JSONObject) {
                    if (PatchProxy.proxy(arrayOf(service, code, jsonInfo), this, quickRedirect, false, 6888).isSupported) {
                        return
                    }
                }

                // Only the redirect check runs here; the WebView reference is not kept.
                override fun onWebViewInit(weakReference: WeakReference<WebView>) {

                    if (PatchProxy.proxy(arrayOf(weakReference), this, quickRedirect, false, 6889).isSupported) {
                        return
                    }
                }
            })
            .setLoginToken(loginToken)
            .setScreenOrientationType(3)
            .setTrackInfo(trackInfo)
            .execute()
    }

    /**
     * Chooses the server type the same way startPay does, then sets the app, user and merchant
     * identity and the login token before tradeManager opens with merchantName. No observer or
     * request params are set on this path.
     */
    override fun openTradeManager(
        context: Context,
        cjAppId: String,
        uid: String,
        merchantId: String,
        merchantName: String,
        loginToken: Map<String, String>
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    context,
                    cjAppId,
                    uid,
                    merchantId,
                    merchantName,
                    loginToken),
                this, quickRedirect, false, 6892).isSupported) {
            return
        }

        if (EnvironmentConfig.isBoe) {
            TTCJPayUtils.getInstance().setServerType(2)
        } else {
            TTCJPayUtils.getInstance().setServerType(1)
        }

        TTCJPayUtils.getInstance()
            .setContext(context)
            .setAid(AppInfoHolder.versionName)
            .setDid(DeviceManager.deviceId)
            .setAppId(cjAppId)
            .setUid(uid)
            .setMerchantId(merchantId)
            .setRiskInfoParams(PayRequestParams.deviceParams)
            .setLoginToken(loginToken)
            .tradeManager(merchantName)
    }

    /**
     * destroy also calls this method, so a destroyed service closes the SDK even if close was
     * never called directly.
     */
    override fun close() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6896).isSupported) {
            return
        }

        TTCJPayUtils.getInstance().closeSDK()
    }

    /**
     * As in EventTrackerImpl, prefixes the base tag with "tag_pay.".
     */
    override val tag: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6897)
            return if (result.isSupported)
                result.result as String
            else
                "tag_pay." + super.tag
        }

    companion object {

        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
