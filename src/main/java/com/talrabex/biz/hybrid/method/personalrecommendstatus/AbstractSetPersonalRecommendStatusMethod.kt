/*
 * Declares the bridge contract for "app.setNeedPersonalRecommendStatus": its registered name,
 * private access, a parameter model with one required number and an empty result model. A concrete
 * subclass supplies handle, reads the number and reports only success or failure. The parameter
 * key is declared in both the method annotation and the field annotation, so the two must stay
 * matched.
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

abstract class AbstractSetPersonalRecommendStatusMethod : XCoreIDLBridgeMethod<AbstractSetPersonalRecommendStatusMethod.SetPersonalRecommendStatusParams, AbstractSetPersonalRecommendStatusMethod.SetPersonalRecommendStatusResult>() {
    companion object {
        /**
         * Private metadata attached as a model extension; no code shown here reads it.
         */
        @XBridgeModelExtension
        private val metadata: Map<String, Any> = mapOf(
            "IDLVersion" to "1000",
            "UID" to "61e902ebf307e7004ab5ea4a",
            "TicketID" to "17214",
        )
    }

    /**
     * The annotation lists "value" as a parameter and gives no results, which matches the empty
     * result model.
     */
    @XBridgeMethodName(name = "app.setNeedPersonalRecommendStatus", params = ["value"])
    override val name: String = "app.setNeedPersonalRecommendStatus"

    @XBridgePermission(permission = IDLXBridgeMethod.Access.PRIVATE)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    /**
     * The parameter model holds the requested status as the single required field.
     */
    @XBridgeParamModel
    interface SetPersonalRecommendStatusParams: XBaseParamModel {
        /**
         * The field is read-only and required, so a call without "value" fails before it reaches
         * handle.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "value", required = true)
        val value: Number
    }

    /**
     * Has no fields, so success carries no data back to the caller.
     */
    @XBridgeResultModel
    interface SetPersonalRecommendStatusResult: XBaseResultModel {
    }


}
