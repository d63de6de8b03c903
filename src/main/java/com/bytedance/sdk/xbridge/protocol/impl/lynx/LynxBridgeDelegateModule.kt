/*
 * Exposes a Lynx JS module whose call method turns a page request into a BridgeCall and hands it
 * to the dispatcher of the BridgeContext passed in as obj. Each request is posted to the main
 * thread first. When a result comes back, its parcel is normalized to a JavaOnlyMap. That map is
 * summarized into a MonitorEntity, reported to every monitor of the context, and returned to the
 * page callback. If obj is not a BridgeContext, or its dispatcher is null, nothing is dispatched
 * and the callback is never invoked.
 */
package com.bytedance.sdk.xbridge.protocol.impl.lynx

import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.xbridge.protocol.BridgeContext
import com.bytedance.sdk.xbridge.protocol.entity.BridgeCall
import com.bytedance.sdk.xbridge.protocol.entity.BridgeResult
import com.bytedance.sdk.xbridge.protocol.impl.monitor.BDXBridgeSDKMonitor
import com.bytedance.sdk.xbridge.protocol.impl.monitor.MonitorEntity
import com.bytedance.sdk.xbridge.protocol.interfaces.IBridgeCallback
import com.bytedance.sdk.xbridge.protocol.utils.BridgeConverter
import com.lynx.jsbridge.LynxContextModule
import com.lynx.jsbridge.LynxMethod
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.JavaOnlyMap
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.LynxContext
import org.json.JSONObject

class LynxBridgeDelegateModule(val context: LynxContext, val obj: Any?) : LynxContextModule(context, obj) {
    /**
     * Main-looper handler, so dispatch and result handling run on the main thread whatever thread
     * Lynx calls from; call itself returns before dispatch happens.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * With a null obj the safe cast in call yields null, so every call from this instance is
     * dropped without a reply.
     */
    constructor(context: LynxContext): this(context, null)

    /**
     * Exposed to the Lynx page; both params and callback may be absent, and without a callback the
     * result is only reported to monitors.
     */
    @LynxMethod
    fun call(bridgeName: String, params: ReadableMap? = null, callback: Callback? = null) {
        mHandler.post(object : Runnable {
            override fun run() {
                val call = BridgeCall().apply {
                    callbackId = "lynx"
                    this.bridgeName = bridgeName
                    this.params = params
                    this.platform = BridgeCall.PlatForm.Lynx
                }
                params?.run {
                    // The page-supplied __timestamp, falling back to the current time, later
                    // becomes the monitor beginTime, so endTime minus it gives the round-trip
                    // duration.
                    call.timestamp = getLong("__timestamp", System.currentTimeMillis())
                }
                (obj as? BridgeContext)
                    ?.dispatcher
                    ?.onDispatchBridgeMethod(
                        call,
                        object : IBridgeCallback {
                            override fun onBridgeResult(
                                result: BridgeResult,
                                bridgeCall: BridgeCall?,
                                monitorBuilder: BDXBridgeSDKMonitor.MonitorModel.Builder?
                            ) {
                                try {
                                    // JavaOnlyMap passes through, JSONObject and Map are
                                    // converted, and null or any other type becomes an empty map,
                                    // so the callback always receives a map.
                                    val parcel =
                                        when (result.parcel) {
                                            is JavaOnlyMap ->
                                                result.parcel
                                            is JSONObject ->
                                                BridgeConverter.convertJSONObject2JavaOnlyMap(
                                                    result.parcel
                                                )
                                            is Map<*, *> ->
                                                JavaOnlyMap.from(result.parcel as Map<String, Any>)
                                            else -> JavaOnlyMap()
                                        }
                                    val monitorEntity = MonitorEntity().apply {
                                        name = bridgeCall?.bridgeName
                                        url = bridgeCall?.url
                                        beginTime = bridgeCall?.timestamp
                                        endTime = System.currentTimeMillis()
                                        // -1000 is the fallback for getInt, so a missing or
                                        // unreadable code leaves the entity's own default; for
                                        // example {"code":1} sets 1, while {"code":-1000} is
                                        // treated as absent too.
                                        if (parcel.hasKey("code")) {
                                            val code = parcel.getInt("code", -1000)
                                            if (code != -1000) {
                                                this.code = code
                                            }
                                        }
                                        // A missing msg becomes an empty string.
                                        message = parcel.getString("msg", "")
                                        rawResult = JSONObject(parcel)
                                    }
                                    params?.let {
                                        // Any exception from this cast or the conversions lands in
                                        // the catch below, which also skips the page callback.
                                        monitorEntity.rawRequest = BridgeConverter.revertJavaOnlyMap2JSONObject(it as JavaOnlyMap)
                                    }
                                    // Only code 1 counts as resolved; any other value, including
                                    // the entity default when no code was read, is reported as
                                    // rejected.
                                    if (monitorEntity.code == 1) {
                                        obj.monitor.forEach { bridgeMonitor ->
                                            bridgeMonitor.onBridgeResolved(monitorEntity)
                                        }
                                    } else {
                                        obj.monitor.forEach { bridgeMonitor ->
                                            bridgeMonitor.onBridgeRejected(monitorEntity)
                                        }
                                    }
                                    // The page receives the normalized parcel only after all
                                    // monitors have been notified.
                                    callback?.run {
                                        this.invoke(parcel)
                                    }
                                } catch (e: Exception) {
                                    // Failures are printed and swallowed, so the page gets no
                                    // reply for that call.
                                    e.printStackTrace()
                                }
                            }
                        },
                        obj,
                        null
                    )
            }
        })
    }

    companion object {
        /**
         * Same name as the one LynxViewImpl registers this module under.
         */
        const val NAME = "bridge"
    }
}
