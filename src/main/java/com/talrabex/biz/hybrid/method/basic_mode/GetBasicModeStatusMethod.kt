/*
 * Declares the bridge contract for app.getBasicModeStatus: the method name, a private access
 * level, an empty parameter model and a result model with one required numeric field.
 * GetBasicModeStatusHandler extends this class and supplies handle. The annotations on the private
 * fields and nested interfaces describe the same contract that the name and access overrides
 * return at runtime. The result model is an interface, so the handler gets an instance through
 * createXModel before it sets value.
 */
package com.talrabex.biz.hybrid.method.basic_mode

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel

public abstract class GetBasicModeStatusMethod : XCoreIDLBridgeMethod<GetBasicModeStatusMethod.GetBasicModeStatusParams, GetBasicModeStatusMethod.GetBasicModeStatusResult>() {

    /**
     * The annotation lists "value" as the only result key, which matches the keyPath of
     * GetBasicModeStatusResult.value; the field below holds the same method name string.
     */
    @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeMethodName(
        name = "app.getBasicModeStatus",
        results = ["value"]
    )
    private val methodName: String = "app.getBasicModeStatus"

    @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgePermission(
        permission = IDLXBridgeMethod.Access.PRIVATE
    )
    /**
     * The access is PRIVATE both in the annotation and in the value that access returns.
     */
    private val accessLevel: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    /**
     * name and access read the private fields, so the annotated fields are the single place where
     * each value is set.
     */
    override val name: String get() {
        return methodName
    }

    override val access: IDLXBridgeMethod.Access get() {
        return accessLevel
    }

    /**
     * The parameter model has no fields, so the call takes no input.
     */
    @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamModel
    public interface GetBasicModeStatusParams : XBaseParamModel {
    }

    @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeResultModel
    public interface GetBasicModeStatusResult : XBaseResultModel {
        /**
         * value is required; the handler sets it to 0 for off and 1 for on.
         */
        @get:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isGetter = true, keyPath = "value", required = true)
        @set:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isGetter = false, keyPath = "value", required = true)
        public var value: Number
    }

    /**
     * Static map attached to the method through the model-extension annotation; nothing in this
     * class reads it.
     */
    companion object {
        @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeModelExtension
        private val metadata: Map<String, Any> = mapOf(
            "IDLVersion" to "1000",
            "UID" to "6229aa906a1f60004a0876e0",
            "TicketID" to "18769"
        )
    }
}
