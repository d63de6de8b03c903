/*
 * Declares the bridge contract for "app.getNeedPersonalRecommendStatus": its registered name,
 * private access level, a parameter model with no fields and a result model with one required
 * number. A concrete subclass supplies handle and fills the result. The method name and result key
 * appear both in annotations and in declared members, so a change to one must be made to the
 * other.
 */
package com.talrabex.biz.hybrid.method.personalrecommendstatus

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

abstract class AbstractGetPersonalRecommendStatusMethod : XCoreIDLBridgeMethod<AbstractGetPersonalRecommendStatusMethod.GetPersonalRecommendStatusParams, AbstractGetPersonalRecommendStatusMethod.GetPersonalRecommendStatusResult>() {
    companion object {
        /**
         * Private metadata attached as a model extension; no code shown here reads it.
         */
        @XBridgeModelExtension
        private val metadata: Map<String, Any> = mapOf(
            "IDLVersion" to "1000",
            "UID" to "61e8088d7f4db4004a764d58",
            "TicketID" to "17202",
        )
    }

    /**
     * The annotation lists "value" as the only result key, which matches the property on
     * GetPersonalRecommendStatusResult.
     */
    @XBridgeMethodName(name = "app.getNeedPersonalRecommendStatus", results = ["value"])
    override val name: String = "app.getNeedPersonalRecommendStatus"

    /**
     * PRIVATE here, unlike the PROTECT level used by the toast method.
     */
    @XBridgePermission(permission = IDLXBridgeMethod.Access.PRIVATE)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    /**
     * The parameter model has no fields, so callers send no arguments.
     */
    @XBridgeParamModel
    interface GetPersonalRecommendStatusParams: XBaseParamModel

    @XBridgeResultModel
    interface GetPersonalRecommendStatusResult: XBaseResultModel {
        /**
         * The value is required for both reading and writing under the key "value"; its type is
         * Number, so the implementation can assign an Int.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "value", required = true)
        @set:XBridgeParamField(isGetter = false, keyPath = "value", required = true)
        var value: Number
    }


}
