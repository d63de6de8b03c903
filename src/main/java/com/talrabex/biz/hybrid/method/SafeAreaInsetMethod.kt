/*
 * Declares the bridge contract for app.safeAreaInsetInfo, a query that takes no parameters and
 * returns two numbers, top and bottom. A subclass implements handle and fills the mutable result
 * model before passing it to the completion block.
 */
package com.talrabex.biz.hybrid.method

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeMethodName
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeModelExtension
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamModel
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgePermission
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeResultModel
import com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel

/**
 * 交互名: app.safeAreaInsetInfo
 * 说明: 查询顶部、底部安全区域高度
 */
abstract class SafeAreaInsetMethod :
    XCoreIDLBridgeMethod<SafeAreaInsetMethod.SafeAreaInsetParams, SafeAreaInsetMethod.SafeAreaInsetResult>() {

    /**
     * Only results are listed because the call has no input; the list must match the top and
     * bottom keyPaths below.
     */
    @XBridgeMethodName(name = "app.safeAreaInsetInfo", results = ["top", "bottom"])
    override val name: String = "app.safeAreaInsetInfo"

    @XBridgePermission(permission = IDLXBridgeMethod.Access.PRIVATE)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    /**
     * Has no fields, so the handler receives nothing from the caller.
     */
    @XBridgeParamModel
    interface SafeAreaInsetParams : XBaseParamModel

    @XBridgeResultModel
    interface SafeAreaInsetResult : XBaseResultModel {

        /**
         * Declared var with the keyPath on both getter and setter, so a handler can assign it on a
         * model made by createXModel. It is required, so every result should set it.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "bottom", required = true)
        @set:XBridgeParamField(isGetter = false, keyPath = "bottom", required = true)
        var bottom: Number

        /**
         * Follows the same pattern as bottom; the Number type lets a handler assign an Int or a
         * Float.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "top", required = true)
        @set:XBridgeParamField(isGetter = false, keyPath = "top", required = true)
        var top: Number
    }

    companion object {
        /**
         * Private static metadata attached through the extension annotation; nothing in the shown
         * code reads it.
         */
        @XBridgeModelExtension
        private val metadata: Map<String, Any> =
            mapOf("IDLVersion" to "1001", "UID" to "61adb80f7b829f004348ee46", "TicketID" to "16347")
    }
}
