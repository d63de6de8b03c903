// Stand-in for the bridge SDK's standard x.getAppInfo method (not served): the host-context depend's
// app facts.
package com.bytedance.sdk.xbridge.info

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.bytedance.sdk.xbridge.runtime.depend.XBaseRuntime

class XGetAppInfoMethod : XCoreIDLBridgeMethod<XGetAppInfoMethod.Params, XGetAppInfoMethod.Result>() {
    override val name = "x.getAppInfo"
    override val access = IDLXBridgeMethod.Access.PUBLIC

    interface Params : XBaseParamModel

    interface Result : XBaseResultModel {
        @get:XBridgeParamField(isGetter = true, keyPath = "appID") @set:XBridgeParamField(isGetter = false, keyPath = "appID")
        var appID: String
        @get:XBridgeParamField(isGetter = true, keyPath = "appName") @set:XBridgeParamField(isGetter = false, keyPath = "appName")
        var appName: String
        @get:XBridgeParamField(isGetter = true, keyPath = "appVersion") @set:XBridgeParamField(isGetter = false, keyPath = "appVersion")
        var appVersion: String
        @get:XBridgeParamField(isGetter = true, keyPath = "channel") @set:XBridgeParamField(isGetter = false, keyPath = "channel")
        var channel: String
        @get:XBridgeParamField(isGetter = true, keyPath = "deviceID") @set:XBridgeParamField(isGetter = false, keyPath = "deviceID")
        var deviceID: String
    }

    override fun handle(params: Params, callback: CompletionBlock<Result>, type: XBridgePlatformType) {
        val host = XBaseRuntime.INSTANCE?.hostContextDepend
        if (host == null) {
            callback.onFailure(0, "hostContextDepend not provided")
            return
        }
        callback.onSuccess(createXModel(Result::class).apply {
            appID = host.getAppId().toString()
            appName = host.getAppName()
            appVersion = host.getVersionName()
            channel = host.getChannel()
            deviceID = host.getDeviceId()
        })
    }
}
