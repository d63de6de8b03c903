/*
 * Declares the bridge contract for app.setBasicModeStatus: the method name, a private access
 * level, a parameter model with one required number and an empty result model.
 * SetBasicModeStatusHandler extends this class and implements handle. The annotated private fields
 * give the values that the name and access overrides return.
 */
package com.talrabex.biz.hybrid.method.basic_mode

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel

public abstract class SetBasicModeStatusMethod : XCoreIDLBridgeMethod<SetBasicModeStatusMethod.SetBasicModeStatusParams, SetBasicModeStatusMethod.SetBasicModeStatusResult>() {

    /**
     * "value" is the only parameter key, matching the keyPath of SetBasicModeStatusParams.value.
     */
    @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeMethodName(
        name = "app.setBasicModeStatus",
        params = ["value"]
    )
    private val methodName: String = "app.setBasicModeStatus"

    @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgePermission(
        permission = IDLXBridgeMethod.Access.PRIVATE
    )
    /**
     * The access is PRIVATE in both the annotation and the field.
     */
    private val accessLevel: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    override val name: String get() {
        return methodName
    }

    override val access: IDLXBridgeMethod.Access get() {
        return accessLevel
    }

    /**
     * value is required and typed as Number; the handler treats only 1 as enable, so any other
     * number turns basic mode off.
     */
    @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamModel
    public interface SetBasicModeStatusParams : XBaseParamModel {
        /**
         * value类型： 0： 关闭 1：开启
         */
        @get:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isGetter = true, keyPath = "value", required = true)
        public val value: Number
    }

    /**
     * Empty result: callers learn the outcome only from success or failure.
     */
    @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeResultModel
    public interface SetBasicModeStatusResult : XBaseResultModel {
    }

    /**
     * Static map attached through the model-extension annotation; this class does not read it.
     */
    companion object {
        @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeModelExtension
        private val metadata: Map<String, Any> = mapOf(
            "IDLVersion" to "1000",
            "UID" to "6229ab896a1f60004a087718",
            "TicketID" to "18770"
        )
    }
}
