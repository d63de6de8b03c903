/*
 * Declares the bridge contract for app.openBrowser. It takes a single required string parameter,
 * url, returns an empty result and uses PRIVATE access. The class is abstract and leaves handle to
 * a subclass, which receives the parsed OpenBrowserParams and reports through a completion block.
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
 * 交互名: app.openBrowser
 * 说明: 使用系统浏览器打开网页
 */
abstract class OpenBrowserMethod :
    XCoreIDLBridgeMethod<OpenBrowserMethod.OpenBrowserParams, OpenBrowserMethod.OpenBrowserResult>() {

    /**
     * The name appears both in the annotation and in the property, and params lists url to match
     * the keyPath below, so a rename has to change all three places.
     */
    @XBridgeMethodName(name = "app.openBrowser", params = ["url"])
    override val name: String = "app.openBrowser"

    @XBridgePermission(permission = IDLXBridgeMethod.Access.PRIVATE)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @XBridgeParamModel
    interface OpenBrowserParams : XBaseParamModel {
        /**
         * Because it is required, the getter is declared non-null; checking whether the value is
         * an actual web address is left to the handler.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "url", required = true)
        val url: String
    }

    @XBridgeResultModel
    interface OpenBrowserResult : XBaseResultModel

    companion object {
        /**
         * Static key-value metadata attached through the extension annotation; it is private, and
         * no shown code reads it directly.
         */
        @XBridgeModelExtension
        private val metadata: Map<String, Any> =
            mapOf("IDLVersion" to "1001", "UID" to "6225e9ea783d02004a52ebd2", "TicketID" to "18695")
    }
}
