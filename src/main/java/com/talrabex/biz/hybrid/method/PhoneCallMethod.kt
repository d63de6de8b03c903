/*
 * Declares the bridge contract for app.makePhoneCall: one required string parameter, phoneNumber,
 * an empty result and PRIVATE access. Because the class is abstract, the actual dialing is left to
 * a subclass's handle.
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
 * 交互名: app.makePhoneCall
 * 说明: 拨打电话
 */
abstract class PhoneCallMethod :
    XCoreIDLBridgeMethod<PhoneCallMethod.PhoneCallParams, PhoneCallMethod.PhoneCallResult>() {

    /**
     * params must stay in step with the phoneNumber keyPath below, and the annotation name must
     * equal the name property.
     */
    @XBridgeMethodName(name = "app.makePhoneCall", params = ["phoneNumber"])
    override val name: String = "app.makePhoneCall"

    @XBridgePermission(permission = IDLXBridgeMethod.Access.PRIVATE)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @XBridgeParamModel
    interface PhoneCallParams : XBaseParamModel {
        /**
         * Marked required, so the getter is non-null; no format is enforced here, so any string,
         * including an empty one, can reach the handler.
         */
        @get:XBridgeParamField(
            isGetter = true,
            keyPath = "phoneNumber",
            required = true
        )
        val phoneNumber: String
    }

    @XBridgeResultModel
    interface PhoneCallResult : XBaseResultModel

    companion object {
        /**
         * Private static metadata attached through the extension annotation; nothing in the shown
         * code reads it.
         */
        @XBridgeModelExtension
        private val metadata: Map<String, Any> =
            mapOf("IDLVersion" to "1001", "UID" to "6202254b8c45ed0041a9b9d1", "TicketID" to "17420")
    }
}
