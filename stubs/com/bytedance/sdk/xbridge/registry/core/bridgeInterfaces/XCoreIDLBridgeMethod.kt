// Stand-in for the XBridge IDL base method (BDX bridge SDK, not served): realHandle turns the
// call's params into the method's param model, checks its required fields and answers
// {code, msg, data}, code 1 on success.
package com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces

import com.bytedance.sdk.xbridge.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.registry.core.utils.XModels
import java.lang.reflect.ParameterizedType

abstract class XCoreIDLBridgeMethod<P : XBaseParamModel, R : XBaseResultModel> : IDLXBridgeMethod {
    private var bridgeContext: IBDXBridgeContext? = null

    fun setBridgeContext(context: IBDXBridgeContext?) {
        bridgeContext = context
    }

    fun getSDKContext(): IBDXBridgeContext? = bridgeContext

    val sdkContext: IBDXBridgeContext?
        get() = getSDKContext()

    abstract fun handle(params: P, callback: CompletionBlock<R>, type: XBridgePlatformType)

    @Suppress("UNCHECKED_CAST")
    override fun realHandle(
        params: Map<String, Any?>,
        callback: IDLXBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        var clazz: Class<*> = javaClass
        while (clazz.superclass != XCoreIDLBridgeMethod::class.java) {
            clazz = clazz.superclass
        }
        val paramsClass = (clazz.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<P>
        val model = XModels.fromMap(paramsClass, params, true)
        handle(model, object : CompletionBlock<R> {
            override fun onSuccess(result: R, msg: String) {
                callback.invoke(mapOf("code" to 1, "msg" to msg, "data" to XModels.toMap(result)))
            }

            override fun onFailure(code: Int, msg: String, data: R?) {
                callback.invoke(mapOf("code" to code, "msg" to msg, "data" to XModels.toMap(data)))
            }
        }, type)
    }
}
