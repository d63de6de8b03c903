/*
 * Declares the bridge contract for app.purchaseOffer: its name, a protected access level, the
 * required parameters and the result fields. PurchaseOfferHandler extends this class, reads offer
 * and log_extra, and fills every result field from the pay result. The params and results lists in
 * the method-name annotation match the keyPath values on the model interfaces. Both models are
 * interfaces, and the handler builds the result through createXModel.
 */
package com.talrabex.biz.hybrid.method.pay

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel

public abstract class PurchaseOfferMethod : XCoreIDLBridgeMethod<PurchaseOfferMethod.PurchaseOfferParams, PurchaseOfferMethod.PurchaseOfferResult>() {

    /**
     * The params and results arrays name the same keys that the model fields declare through
     * keyPath.
     */
    @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeMethodName(
        name = "app.purchaseOffer",
        params = ["offer", "log_extra", "checkLogin"],
        results = ["status", "code", "msg", "offer"]
    )
    private val methodName: String = "app.purchaseOffer"

    @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgePermission(
        permission = IDLXBridgeMethod.Access.PROTECT
    )
    /**
     * This method uses PROTECT access, unlike the PRIVATE basic-mode methods.
     */
    private val accessLevel: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    override val name: String get() {
        return methodName
    }

    override val access: IDLXBridgeMethod.Access get() {
        return accessLevel
    }

    @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamModel
    public interface PurchaseOfferParams : XBaseParamModel {
        /**
         * Required boolean parameter sent by the caller under the key checkLogin.
         */
        @get:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isGetter = true, keyPath = "checkLogin", required = true)
        public val checkLogin: Boolean

        /**
         * Loose map; the handler reads only from_action and purchase_id, both as optional strings.
         */
        @get:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isGetter = true, keyPath = "log_extra", required = true)
        public val log_extra: Map<String, Any?>

        /**
         * Loose map; the handler requires non-empty offer_id and offer_type and reads amount only
         * when it is a Double.
         */
        @get:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isGetter = true, keyPath = "offer", required = true)
        public val offer: Map<String, Any?>
    }

    @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeResultModel
    public interface PurchaseOfferResult : XBaseResultModel {
        /**
         * code is nullable and is copied straight from the pay result.
         */
        @get:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isGetter = true, keyPath = "code", required = true)
        @set:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isGetter = false, keyPath = "code", required = true)
        public var code: Number?

        @get:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isGetter = true, keyPath = "msg", required = true)
        @set:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isGetter = false, keyPath = "msg", required = true)
        public var msg: String

        /**
         * The handler fills this with offer_id, is_vip and expire_date.
         */
        @get:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isGetter = true, keyPath = "offer", required = true)
        @set:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isGetter = false, keyPath = "offer", required = true)
        public var offer: Map<String, Any?>

        /**
         * status is an int enum limited to 0, 1 or 2 by the annotation on both getter and setter;
         * the handler copies the pay result state into it.
         */
        @get:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeIntEnum(option = [0,1,2])
        @get:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isEnum = true, isGetter = true, keyPath = "status", required = true)
        @set:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeIntEnum(option = [0,1,2])
        @set:com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField(isEnum = true, isGetter = false, keyPath = "status", required = true)
        public var status: Number

        /**
         * Empty companion object on the result model.
         */
        companion object
    }

    /**
     * Static map attached through the model-extension annotation; this class does not read it.
     */
    companion object {
        @com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeModelExtension
        private val metadata: Map<String, Any> = mapOf(
            "IDLVersion" to "1003",
            "UID" to "61e55abcb7033e004c39f0c5",
            "TicketID" to "18188"
        )
    }
}
