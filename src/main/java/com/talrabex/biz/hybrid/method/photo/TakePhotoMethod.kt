/*
 * Declares the bridge contract for taking photos and leaves handle to concrete subclasses. The
 * annotations register the method name, its optional max_images_count parameter and its resources
 * result, and mark the method as private to the bridge. A result carries a list of PhotoResource
 * entries. Each entry has required size, dimension, resource id and base64 thumbnail fields, so
 * the nested model type has to be named on the resources field for the bridge to build those
 * entries.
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
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel

abstract class TakePhotoMethod :
    XCoreIDLBridgeMethod<TakePhotoMethod.TakePhotoParams, TakePhotoMethod.TakePhotoResult>() {

    companion object {
        @XBridgeModelExtension
        private val extensionData = mapOf("IDLVersion" to "1001", "UID" to "61adab617b829f004348ee39", "TicketID" to "16342")
    }

    /**
     * params and results list the same keys used by the param and result interfaces below, so
     * renaming a key means editing both places.
     */
    @XBridgeMethodName(
        name = "media.takePhoto", 
        params = ["max_images_count"], 
        results = ["resources"]
    )
    private val methodName: String = "media.takePhoto"
    override val name: String
        get() = methodName

    @XBridgePermission(permission = IDLXBridgeMethod.Access.PRIVATE)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @XBridgeParamModel
    interface TakePhotoParams : XBaseParamModel {

        /**
         * The field is optional and nullable, so implementations need their own default when the
         * caller omits it.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "max_images_count", required = false)
        val max_images_count: Number?
    }

    @XBridgeResultModel
    interface TakePhotoResult : XBaseResultModel {

        /**
         * nestedClassType tells the bridge which model to use for each list element, and the list
         * itself may be null or absent.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "resources", nestedClassType = PhotoResource::class, required = false)
        @set:XBridgeParamField(isGetter = false, keyPath = "resources", nestedClassType = PhotoResource::class, required = false)
        var resources: List<PhotoResource>?
    }

    interface PhotoResource : XBaseModel {

        @get:XBridgeParamField(isGetter = true, keyPath = "fileSize", required = true)
        @set:XBridgeParamField(isGetter = false, keyPath = "fileSize", required = true)
        var fileSize: Number

        @get:XBridgeParamField(isGetter = true, keyPath = "height", required = true)
        @set:XBridgeParamField(isGetter = false, keyPath = "height", required = true)
        var height: Number

        @get:XBridgeParamField(isGetter = true, keyPath = "resource_id", required = true)
        @set:XBridgeParamField(isGetter = false, keyPath = "resource_id", required = true)
        var resource_id: String

        /**
         * The thumbnail is held as base64 text, so a large thumbnail inflates the result sent back
         * over the bridge.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "thumb_base64_data", required = true)
        @set:XBridgeParamField(isGetter = false, keyPath = "thumb_base64_data", required = true)
        var thumb_base64_data: String

        @get:XBridgeParamField(isGetter = true, keyPath = "width", required = true)
        @set:XBridgeParamField(isGetter = false, keyPath = "width", required = true)
        var width: Number
    }
}
