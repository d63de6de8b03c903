/*
 * Implements the bridge's host UI hooks with the app's own widgets: toasts go to ToastHelper,
 * dialogs are built with CommonDialog, and showing or hiding loading sets the load state of the
 * fragment that HybridFragmentResolver finds for a bridge context. Each hook returns true when it
 * handled the request and false when it could not. The action sheet and the deprecated loading
 * overload fall through to the interface defaults.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.depend

import android.app.Activity
import com.bytedance.sdk.xbridge.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.runtime.depend.ActionSheetBuilder
import com.bytedance.sdk.xbridge.runtime.depend.DialogBuilder
import com.bytedance.sdk.xbridge.runtime.depend.IHostStyleUIDepend
import com.bytedance.sdk.xbridge.runtime.depend.ShowActionSheetListener
import com.bytedance.sdk.xbridge.runtime.depend.ToastBuilder
import com.bytedance.sdk.xbridge.ui.model.XShowLoadingParams
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.ui.alert.CommonDialog

/**
 * @description HostStyleUiDepend
 * ---- 简单UI
 */

class HostStyleUiDepend : IHostStyleUIDepend {

    override fun showActionSheet(actionSheetBuilder: ActionSheetBuilder, showActionSheetListener: ShowActionSheetListener): Boolean? {
        return super.showActionSheet(actionSheetBuilder, showActionSheetListener)
    }

    /**
     * Always reports the toast as handled, whatever the message holds.
     */
    override fun showToast(toastBuilder: ToastBuilder): Boolean? {
        ToastHelper.showToast(toastBuilder.message)
        return true
    }


    override fun showDialog(dialogBuilder: DialogBuilder): Boolean? {
        // Returns false and shows nothing when there is no context or the context is not an
        // Activity, since CommonDialog.Builder is given an Activity.
        val hostContext = dialogBuilder.context ?: return false
        val activity = hostContext as? Activity ?: return false
        val builder = CommonDialog.Builder(activity).apply {
            dialogBuilder.title?.let { setTitle(it) }
            dialogBuilder.message?.let { setMessage(it) }
            // A button is added only when its text is set; its listener dismisses the dialog
            // before it calls the caller's own listener.
            dialogBuilder.negativeBtnText?.let { setNegativeButton(it, NegativeClickListener(this, dialogBuilder)) }
            dialogBuilder.positiveBtnText?.let { setPositiveButton(it, PositiveClickListener(this, dialogBuilder)) }
            dialogBuilder.cancelListener?.let { setOnCancelListener(it) }
            setCancelable(dialogBuilder.cancelOnTouchOutside)
        }
        builder.build().show()
        return true
    }

    /**
     * Returns false when the context is null or no fragment resolves from it; otherwise it sets
     * the fragment's load state to loading and returns true.
     */
    override fun showLoading(showLoadingParams: XShowLoadingParams, contextProviderFactory: IBDXBridgeContext?): Boolean? {
        return contextProviderFactory?.let { contextProviderFactoryIt ->
            HybridFragmentResolver.resolveFragment(contextProviderFactoryIt)?.run {
                updateLoadState(LoadState.loading())
                true
            } ?: false
        } ?: false
    }

    /**
     * Resolves the fragment the same way as showLoading, but sets the load state to success.
     */
    override fun hideLoading(contextProviderFactory: IBDXBridgeContext?): Boolean? {
        return contextProviderFactory?.let { contextProviderFactoryIt ->
            HybridFragmentResolver.resolveFragment(contextProviderFactoryIt)?.run  {
                updateLoadState(LoadState.success())
                true
            } ?: false
        } ?: false
    }

    @Deprecated(
      message = "Please use showLoading(showLoadingParams: XShowLoadingParams, contextProviderFactory: IBDXBridgeContext?)",
      replaceWith = ReplaceWith(
        expression = "showLoading(showLoadingParams: XShowLoadingParams, contextProviderFactory: IBDXBridgeContext?): Boolean?",
        imports = []
      )
    )
    override fun showLoading(context: IBDXBridgeContext?): Boolean? = super.showLoading(context)
}
