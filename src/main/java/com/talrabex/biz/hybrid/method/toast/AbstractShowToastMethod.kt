/*
 * Declares the bridge contract for "x.showToast": three parameters (message, type and duration)
 * and two results (code and msg), at PROTECT access. String and integer enum annotations limit
 * which values the fields may take. A concrete subclass supplies handle and fills code and msg.
 * Each key appears both in the method annotation and in the field annotations, so any renamed key
 * must change in both places.
 */
package com.talrabex.biz.hybrid.method.toast

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeIntEnum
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

abstract class AbstractShowToastMethod : XCoreIDLBridgeMethod<AbstractShowToastMethod.ShowToastParams, AbstractShowToastMethod.ShowToastResult>() {
    companion object {
        @XBridgeModelExtension
        private val metadata: Map<String, Any> = mapOf(
            "IDLVersion" to "1002",
            "UID" to "61b8985b91958600514bbfa7",
            "TicketID" to "16644",
        )
    }

    /**
     * Three parameter keys and two result keys are listed, and each matches a field below.
     */
    @XBridgeMethodName(name = "x.showToast", params = ["message", "type", "duration"], results = ["code", "msg"])
    override val name: String = "x.showToast"

    /**
     * PROTECT access, unlike the PRIVATE level of the recommendation-status methods.
     */
    @XBridgePermission(permission = IDLXBridgeMethod.Access.PROTECT)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    @XBridgeParamModel
    interface ShowToastParams: XBaseParamModel {
        /**
         * The toast text is required.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "message", required = true)
        val message: String

        /**
         * The field is required and must be one of the four listed strings, for example "success"
         * or "icon_error".
         */
        @get:XBridgeStringEnum(option = ["error", "icon_error", "icon_success", "success"])
        @get:XBridgeParamField(isEnum = true, isGetter = true, keyPath = "type", required = true)
        val type: String

        /**
         * The only optional field; it is nullable, so an omitted duration reaches the
         * implementation as null.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "duration", required = false)
        val duration: Number?

        companion object
    }

    @XBridgeResultModel
    interface ShowToastResult: XBaseResultModel {
        /**
         * Limited to the integer options 0 and 1 for both reading and writing.
         */
        @get:XBridgeIntEnum(option = [0, 1])
        @get:XBridgeParamField(isEnum = true, isGetter = true, keyPath = "code", required = true)
        @set:XBridgeIntEnum(option = [0, 1])
        @set:XBridgeParamField(isEnum = true, isGetter = false, keyPath = "code", required = true)
        var code: Number

        /**
         * Required for both reading and writing, so the implementation must set it even when it
         * has nothing to say.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "msg", required = true)
        @set:XBridgeParamField(isGetter = false, keyPath = "msg", required = true)
        var msg: String

        companion object
    }


}
