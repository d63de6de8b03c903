/*
 * Declares the bridge contract for app.setTopRightButton, which configures the right-hand button
 * of the top bar. The caller sends a required type, either icon or text, plus an optional text and
 * an optional icon. The result is empty, and handling is left to a subclass.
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
 * 交互名: app.setTopRightButton
 * 说明: 设置顶部导航栏的右侧按钮
 */
abstract class SetTopRightButtonMethod :
    XCoreIDLBridgeMethod<SetTopRightButtonMethod.SetTopRightButtonParams, SetTopRightButtonMethod.SetTopRightButtonResult>() {

    /**
     * params lists all three keys to match the keyPaths below, and the name annotation and the
     * name property carry the same string.
     */
    @XBridgeMethodName(name = "app.setTopRightButton", params = ["type", "text", "icon"])
    override val name: String = "app.setTopRightButton"

    @XBridgePermission(permission = IDLXBridgeMethod.Access.PRIVATE)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @XBridgeParamModel
    interface SetTopRightButtonParams : XBaseParamModel {

        companion object

        /**
         * Restricted to the two options icon and text; the return type is still String, so a
         * handler compares against those literals.
         */
        @XBridgeParamField(isGetter = true, keyPath = "type", required = true, isEnum = true)
        @XBridgeStringEnum(option = ["icon", "text"])
        fun getType(): String

        /**
         * Both text and icon are optional and nullable whatever the type says, and nothing in the
         * contract links them. A handler must therefore cope with, for example, a text-type
         * request that carries no text.
         */
        @XBridgeParamField(isGetter = true, keyPath = "text", required = false)
        fun getText(): String?

        @XBridgeParamField(isGetter = true, keyPath = "icon", required = false)
        fun getIcon(): String?
    }

    @XBridgeResultModel
    interface SetTopRightButtonResult : XBaseResultModel

    companion object {
        /**
         * Private static metadata attached through the extension annotation; nothing in the shown
         * code reads it.
         */
        @XBridgeModelExtension
        private val metadata: Map<String, Any> =
            mapOf("IDLVersion" to "1000", "UID" to "61adb7de7b829f004348ee44", "TicketID" to "16346")
    }
}
