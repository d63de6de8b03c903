/*
 * Routes one bridge call from the caller to a handler and sends the outcome back through
 * IBridgeCallback. Each dispatch first fills in a default client on the context and a default
 * handler on this dispatcher if they are missing. It then tells the client about the call, lets
 * the client block Web calls when permission checks are on, and otherwise passes the call to the
 * handler. The handler's raw reply is wrapped in a BridgeResult. On both the blocked and handled
 * paths, client.onBridgeCallback runs just before the caller's callback.
 */
package com.bytedance.sdk.xbridge.protocol.handler

import com.bytedance.sdk.xbridge.auth.MagpieBridgePermission
import com.bytedance.sdk.xbridge.protocol.BridgeContext
import com.bytedance.sdk.xbridge.protocol.DefaultBridgeClientImp
import com.bytedance.sdk.xbridge.protocol.entity.BridgeCall
import com.bytedance.sdk.xbridge.protocol.entity.BridgeResult
import com.bytedance.sdk.xbridge.protocol.impl.monitor.BDXBridgeSDKMonitor
import com.bytedance.sdk.xbridge.protocol.interfaces.IBridgeCallback
import com.bytedance.sdk.xbridge.protocol.interfaces.IBridgeHandler
import com.bytedance.sdk.xbridge.protocol.interfaces.IBridgeMethodCallback
import com.bytedance.sdk.xbridge.protocol.utils.LogUtils
import com.bytedance.sdk.xbridge.registry.core_api.RealCall

class BridgeDispatcher {

    companion object {
        val TAG: String = "BridgeDispatcher"
    }

    /**
     * One handler serves every call on this dispatcher. It stays null until registerHandler runs
     * or the first dispatch installs RealCall; a later registerHandler replaces either one.
     */
    private var bridgeHandler: IBridgeHandler? = null

    fun registerHandler(handler: IBridgeHandler) {
        bridgeHandler = handler
    }

    /**
     * Entry of dispatching BridgeMethod
     */
    fun onDispatchBridgeMethod(
        call: BridgeCall,
        callback: IBridgeCallback,
        context: BridgeContext,
        monitorBuilder: BDXBridgeSDKMonitor.MonitorModel.Builder?
    ) {
        // Must run first, because realDispatchBridgeMethod force-unwraps both the client and the
        // handler.
        ensureInit(context)

        realDispatchBridgeMethod(call, callback, context, monitorBuilder)
    }

    /**
     * 分发BridgeMethod调用
     *
     * @param call BridgeMethod 相关信息, 包括方法名, 方法参数, 方法类型等
     * @param callback BridgeResult获得callback
     * @param context 提供bridge调用上下文
     * @param monitorBuilder 用于监控统计
     */
    private fun realDispatchBridgeMethod(
        call: BridgeCall,
        callback: IBridgeCallback,
        context: BridgeContext,
        monitorBuilder: BDXBridgeSDKMonitor.MonitorModel.Builder?
    ) {
        LogUtils.d(TAG, "realDispatchBridgeMethod: ${Thread.currentThread()} and call is \n$call")
        val client = context.bridgeClient!!
        client.onBridgeDispatched(call)
        // The interception check applies only to Web calls while the global permission flag is on;
        // every other call goes straight to the handler.
        if (MagpieBridgePermission.enablePermission &&
            call.platform == BridgeCall.PlatForm.Web
        ) {
            val interceptResult = client.shouldInterceptRequest(call)
            // 如果返回值不为空且 code 为 -1，说明 client#shouldInterceptRequest 要求拦截后续的请求
            if (null != interceptResult && interceptResult.toJSONObject().optInt("code") == -1) {
                client.onBridgeCallback()
                callback.onBridgeResult(
                    interceptResult,
                    call,
                    monitorBuilder
                )
                return
            }
        }
        // The result comes back asynchronously through the anonymous callback rather than as a
        // return value.
        bridgeHandler!!.handle(
            context,
            call.bridgeName,
            call.nameSpace,
            call.rawReq,
            call.params,
            object : IBridgeMethodCallback {
                override fun onBridgeResult(parcel: Any) {
                    client.onBridgeCallback()
                    callback.onBridgeResult(BridgeResult(parcel), call, monitorBuilder)
                }
            }
        )
    }

    private fun ensureInit(context: BridgeContext) {
        // An existing client is kept; a default one is created only when none is set.
        if (context.bridgeClient == null) {
            context.bridgeClient = DefaultBridgeClientImp(context)
        }

        if (bridgeHandler == null) {
            bridgeHandler = RealCall()
        }
    }
}
