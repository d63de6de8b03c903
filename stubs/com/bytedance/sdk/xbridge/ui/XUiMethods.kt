// Stand-in for the bridge SDK's standard x.showModal, x.showLoading and x.hideLoading methods (not
// served): they go through the host's UI depend; a modal falls back to the default UI.
package com.bytedance.sdk.xbridge.ui

import android.content.Context
import android.content.DialogInterface
import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.bytedance.sdk.xbridge.runtime.depend.DialogBuilder
import com.bytedance.sdk.xbridge.runtime.depend.XBaseRuntime
import com.bytedance.sdk.xbridge.ui.model.XShowLoadingParams

class XShowModalMethod : XCoreIDLBridgeMethod<XShowModalMethod.Params, XShowModalMethod.Result>() {
    override val name = "x.showModal"
    override val access = IDLXBridgeMethod.Access.PROTECT

    interface Params : XBaseParamModel {
        @get:XBridgeParamField(isGetter = true, keyPath = "title")
        val title: String?
        @get:XBridgeParamField(isGetter = true, keyPath = "content")
        val content: String?
        @get:XBridgeParamField(isGetter = true, keyPath = "confirmText")
        val confirmText: String?
        @get:XBridgeParamField(isGetter = true, keyPath = "cancelText")
        val cancelText: String?
    }

    interface Result : XBaseResultModel {
        @get:XBridgeParamField(isGetter = true, keyPath = "action") @set:XBridgeParamField(isGetter = false, keyPath = "action")
        var action: String
    }

    override fun handle(params: Params, callback: CompletionBlock<Result>, type: XBridgePlatformType) {
        val context = getSDKContext()?.getObject(Context::class.java)
        if (context == null) {
            callback.onFailure(0, "context not provided in host")
            return
        }
        fun answer(action: String) = DialogInterface.OnClickListener { _, _ ->
            callback.onSuccess(createXModel(Result::class).apply { this.action = action })
        }
        val builder = DialogBuilder(context).apply {
            title = params.title
            message = params.content
            positiveBtnText = params.confirmText ?: "OK"
            positiveClickListener = answer("confirm")
            negativeBtnText = params.cancelText
            negativeClickListener = answer("cancel")
            cancelListener = DialogInterface.OnCancelListener {
                callback.onSuccess(createXModel(Result::class).apply { action = "mask" })
            }
        }
        if (XBaseRuntime.INSTANCE?.hostStyleUIDepend?.showDialog(builder) != true) {
            DefaultHostStyleUIDependImpl().showDialog(builder)
        }
    }
}

interface XLoadingResult : XBaseResultModel

class XShowLoadingMethod : XCoreIDLBridgeMethod<XShowLoadingParams, XLoadingResult>() {
    override val name = "x.showLoading"
    override val access = IDLXBridgeMethod.Access.PUBLIC

    override fun handle(params: XShowLoadingParams, callback: CompletionBlock<XLoadingResult>, type: XBridgePlatformType) {
        if (XBaseRuntime.INSTANCE?.hostStyleUIDepend?.showLoading(params, getSDKContext()) == true) {
            callback.onSuccess(createXModel(XLoadingResult::class))
        } else {
            callback.onFailure(0, "showLoading not handled by host")
        }
    }
}

class XHideLoadingMethod : XCoreIDLBridgeMethod<XHideLoadingMethod.Params, XLoadingResult>() {
    override val name = "x.hideLoading"
    override val access = IDLXBridgeMethod.Access.PUBLIC

    interface Params : XBaseParamModel

    override fun handle(params: Params, callback: CompletionBlock<XLoadingResult>, type: XBridgePlatformType) {
        if (XBaseRuntime.INSTANCE?.hostStyleUIDepend?.hideLoading(getSDKContext()) == true) {
            callback.onSuccess(createXModel(XLoadingResult::class))
        } else {
            callback.onFailure(0, "hideLoading not handled by host")
        }
    }
}
