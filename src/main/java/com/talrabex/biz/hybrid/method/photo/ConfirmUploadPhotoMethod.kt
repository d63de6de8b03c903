/*
 * Declares the bridge contract for confirming an uploaded photo and leaves the actual work to
 * concrete subclasses that implement handle. The annotations register the method name, its single
 * required resource_id parameter and its two required result fields. They also mark the method as
 * private to the bridge and describe how the params and result interfaces map to keys.
 */
package com.talrabex.biz.hybrid.method.photo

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

abstract class ConfirmUploadPhotoMethod :
    XCoreIDLBridgeMethod<ConfirmUploadPhotoMethod.ConfirmUploadPhotoParams, ConfirmUploadPhotoMethod.ConfirmUploadPhotoResult>() {

    companion object {
        @XBridgeModelExtension
        private val extensionData = mapOf("IDLVersion" to "1000", "UID" to "61adb0a37b829f004348ee3d", "TicketID" to "16344")
    }

    /**
     * The name string repeats methodName, which the name property returns, so the two must be
     * changed together.
     */
    @XBridgeMethodName(
        name = "media.confirmUploadPhoto", 
        params = ["resource_id"], 
        results = ["resource_id", "upload_uri"]
    )
    private val methodName: String = "media.confirmUploadPhoto"
    override val name: String
        get() = methodName

    @XBridgePermission(permission = IDLXBridgeMethod.Access.PRIVATE)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @XBridgeParamModel
    interface ConfirmUploadPhotoParams : XBaseParamModel {

        @get:XBridgeParamField(isGetter = true, keyPath = "resource_id", required = true)
        val resource_id: String
    }

    @XBridgeResultModel
    interface ConfirmUploadPhotoResult : XBaseResultModel {

        /**
         * Both result fields are required, so an implementation has to set resource_id and
         * upload_uri before passing the result to onSuccess.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "resource_id", required = true)
        @set:XBridgeParamField(isGetter = false, keyPath = "resource_id", required = true)
        var resource_id: String

        @get:XBridgeParamField(isGetter = true, keyPath = "upload_uri", required = true)
        @set:XBridgeParamField(isGetter = false, keyPath = "upload_uri", required = true)
        var upload_uri: String
    }
}
