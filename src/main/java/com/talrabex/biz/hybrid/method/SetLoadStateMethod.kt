/*
 * Declares the bridge contract for app.setLoadState, which passes one required state string from
 * the page to the native container and returns an empty result. A subclass's handle receives the
 * state through getState and decides what the container does with it.
 */
package com.talrabex.biz.hybrid.method

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeMethodName
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeModelExtension
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamModel
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgePermission
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeResultModel
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeStringEnum
import com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel

/**
 * 交互名: app.setLoadState
 * 说明: 更新 H5 容器加载状态
 */
abstract class SetLoadStateMethod :
    XCoreIDLBridgeMethod<SetLoadStateMethod.SetLoadStateParams, SetLoadStateMethod.SetLoadStateResult>() {

    @XBridgeMethodName(name = "app.setLoadState", params = ["state"])
    override val name: String = "app.setLoadState"

    @XBridgePermission(permission = IDLXBridgeMethod.Access.PRIVATE)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @XBridgeParamModel
    interface SetLoadStateParams : XBaseParamModel {

        companion object

        /**
         * isEnum with these options restricts state to error, loading or success, but the getter
         * still returns a plain String, so a handler compares text values. It is declared as a
         * function rather than a property, so the annotation sits directly on the function.
         */
        @XBridgeParamField(isGetter = true, keyPath = "state", required = true, isEnum = true)
        @XBridgeStringEnum(option = ["error", "loading", "success"])
        fun getState(): String
    }

    @XBridgeResultModel
    interface SetLoadStateResult : XBaseResultModel

    companion object {
        /**
         * Private static metadata attached through the extension annotation; nothing in the shown
         * code reads it.
         */
        @XBridgeModelExtension
        private val metadata: Map<String, Any> =
            mapOf("IDLVersion" to "1000", "UID" to "61adb8497b829f004348ee48", "TicketID" to "16348")
    }
}
