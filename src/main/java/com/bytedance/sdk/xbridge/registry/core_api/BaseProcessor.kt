/*
 * Runs one IDL bridge method on platform-specific input. Subclasses supply the data processor, the
 * platform type and an error builder. handle converts the input to a map, invokes the method, and
 * converts its result back before passing it to the callback. Failures thrown along the way are
 * turned into platform error data instead of propagating.
 */
package com.bytedance.sdk.xbridge.registry.core_api

import com.bytedance.sdk.xbridge.protocol.interfaces.IBridgeMethodCallback
import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.api.IPlatformDataProcessor
import com.bytedance.sdk.xbridge.registry.core.exception.IllegalInputParamException
import com.bytedance.sdk.xbridge.registry.core.exception.IllegalOperationException
import com.bytedance.sdk.xbridge.registry.core.exception.IllegalOutputParamException

internal abstract class BaseProcessor<Input>(
    val bridge: IDLXBridgeMethod,
    val data: Input
) {

    abstract fun getProcessor(): IPlatformDataProcessor<Input>

    abstract fun getPlatformType(): XBridgePlatformType

    abstract fun onError(code: Int, message: String): Input;

    fun handle(callback: IBridgeMethodCallback) {
        try {
            val params = getProcessor().transformPlatformDataToMap(data, bridge::class.java)
            // A null conversion ends the call here, and the callback is never invoked.
            params ?: return

            bridge.realHandle(params, object : IDLXBridgeMethod.Callback {
                override fun invoke(data: Map<String, Any?>) {
                    if (data["code"] as? Int ?: 1 != 1) {
                        callback.onBridgeResult(
                            getProcessor().transformMapToPlatformData(
                                data,
                                bridge::class.java
                            )!!
                        )
                    } else {
                        callback.onBridgeResult(
                            getProcessor().transformMapToPlatformData(
                                data,
                                bridge::class.java
                            )!!
                        )
                    }
                }
            }, getPlatformType())
        } catch (e: IllegalInputParamException) {
            // Error codes: bad input gives -3, bad output gives -5, and an illegal operation or
            // any other Throwable gives 0. For example, an IllegalInputParamException reaches the
            // callback as onError(-3, e.toString()).
            callback.onBridgeResult(onError(-3, e.toString())!!)
        } catch (e: IllegalOutputParamException) {
            callback.onBridgeResult(onError(-5, e.toString())!!)
        } catch (e: IllegalOperationException) {
            callback.onBridgeResult(onError(0, e.toString())!!)

        } catch (e: Throwable) {
            callback.onBridgeResult(onError(0, e.toString())!!)
        }
    }
}
