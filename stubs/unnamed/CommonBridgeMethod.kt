// Stand-in for the bridge SDK's common method that the app registers first (not served; its
// package is lost, the app imports it as unnamed.CommonBridgeMethod): x.canIUse, which tells a page
// whether a bridge method is registered for its platform.
package unnamed

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.XBridge
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel

class CommonBridgeMethod : XCoreIDLBridgeMethod<CommonBridgeMethod.Params, CommonBridgeMethod.Result>() {
    override val name = "x.canIUse"
    override val access = IDLXBridgeMethod.Access.PUBLIC

    interface Params : XBaseParamModel {
        @get:XBridgeParamField(isGetter = true, keyPath = "method", required = true)
        val method: String
    }

    interface Result : XBaseResultModel {
        @get:XBridgeParamField(isGetter = true, keyPath = "isAvailable") @set:XBridgeParamField(isGetter = false, keyPath = "isAvailable")
        var isAvailable: Boolean
    }

    override fun handle(params: Params, callback: CompletionBlock<Result>, type: XBridgePlatformType) {
        callback.onSuccess(createXModel(Result::class).apply {
            isAvailable = XBridge.findIDLMethodClass(type, params.method) != null
        })
    }
}
