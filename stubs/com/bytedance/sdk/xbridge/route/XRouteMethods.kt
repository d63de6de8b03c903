// Stand-in for the bridge SDK's standard x.close and x.open methods (not served): both go through the
// host's router depend; x.open tries each route handler that supports the calling platform.
package com.bytedance.sdk.xbridge.route

import android.content.Context
import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.bytedance.sdk.xbridge.runtime.depend.XBaseRuntime

interface XRouteResult : XBaseResultModel

class XCloseMethod : XCoreIDLBridgeMethod<XCloseMethod.Params, XRouteResult>() {
    override val name = "x.close"
    override val access = IDLXBridgeMethod.Access.PUBLIC

    interface Params : XBaseParamModel {
        @get:XBridgeParamField(isGetter = true, keyPath = "containerID")
        val containerID: String?
        @get:XBridgeParamField(isGetter = true, keyPath = "animated")
        val animated: Boolean?
    }

    override fun handle(params: Params, callback: CompletionBlock<XRouteResult>, type: XBridgePlatformType) {
        val closed = XBaseRuntime.INSTANCE?.hostRouterDepend
            ?.closeView(getSDKContext(), type, params.containerID, params.animated ?: false) == true
        if (closed) callback.onSuccess(createXModel(XRouteResult::class)) else callback.onFailure(0, "close failed")
    }
}

class XOpenMethod : XCoreIDLBridgeMethod<XOpenMethod.Params, XRouteResult>() {
    override val name = "x.open"
    override val access = IDLXBridgeMethod.Access.PROTECT

    interface Params : XBaseParamModel {
        @get:XBridgeParamField(isGetter = true, keyPath = "schema", required = true)
        val schema: String
    }

    override fun handle(params: Params, callback: CompletionBlock<XRouteResult>, type: XBridgePlatformType) {
        val context = getSDKContext()
        val opened = XBaseRuntime.INSTANCE?.hostRouterDepend?.provideRouteOpenHandlerList(context).orEmpty()
            .filter { type in it.getSupportPlatformTypeList() }
            .any { it.openSchema(params.schema, emptyMap(), context?.getObject(Context::class.java)) }
        if (opened) callback.onSuccess(createXModel(XRouteResult::class)) else callback.onFailure(0, "open failed")
    }
}
