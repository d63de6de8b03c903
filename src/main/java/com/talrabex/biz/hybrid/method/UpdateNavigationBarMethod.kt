/*
 * Declares the bridge contract for app.updateNavigationBar, which restyles the top navigation bar.
 * All five inputs (title, titleColor, backgroundColor, backgroundOpacity and disable) are optional
 * strings, so a request may carry any subset of them, or none. The result is empty, and a subclass
 * supplies handle.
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
 * 交互名: app.updateNavigationBar
 * 说明: 更新 APP 顶部导航栏样式
 */
abstract class UpdateNavigationBarMethod :
    XCoreIDLBridgeMethod<UpdateNavigationBarMethod.UpdateNavigationBarParams, UpdateNavigationBarMethod.UpdateNavigationBarResult>() {

    /**
     * The params list holds the five keys spelled exactly as the keyPaths below, so adding a field
     * means updating both.
     */
    @XBridgeMethodName(name = "app.updateNavigationBar", params = ["title", "titleColor", "backgroundColor", "backgroundOpacity", "disable"])
    override val name: String = "app.updateNavigationBar"

    @XBridgePermission(permission = IDLXBridgeMethod.Access.PRIVATE)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @XBridgeParamModel
    interface UpdateNavigationBarParams : XBaseParamModel {

        /**
         * Every getter returns String?, matching required = false. backgroundOpacity and disable
         * arrive as text rather than as a number or boolean, so a handler has to convert them
         * itself.
         */
        @XBridgeParamField(isGetter = true, keyPath = "title", required = false)
        fun getTitle(): String?

        @XBridgeParamField(isGetter = true, keyPath = "titleColor", required = false)
        fun getTitleColor(): String?

        @XBridgeParamField(isGetter = true, keyPath = "backgroundColor", required = false)
        fun getBackgroundColor(): String?

        @XBridgeParamField(isGetter = true, keyPath = "backgroundOpacity", required = false)
        fun getBackgroundOpacity(): String?

        @XBridgeParamField(isGetter = true, keyPath = "disable", required = false)
        fun getDisable(): String?
    }

    @XBridgeResultModel
    interface UpdateNavigationBarResult : XBaseResultModel

    companion object {
        /**
         * Private static metadata attached through the extension annotation; nothing in the shown
         * code reads it.
         */
        @XBridgeModelExtension
        private val metadata: Map<String, Any> =
            mapOf("IDLVersion" to "1001", "UID" to "61adb7a27b829f004348ee42", "TicketID" to "16345")
    }
}
