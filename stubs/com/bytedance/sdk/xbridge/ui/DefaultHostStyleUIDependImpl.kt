// Stand-in for the bridge SDK's fallback UI (not served): a plain Android toast and alert dialog.
package com.bytedance.sdk.xbridge.ui

import android.app.AlertDialog
import android.widget.Toast
import com.bytedance.sdk.xbridge.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.runtime.depend.DialogBuilder
import com.bytedance.sdk.xbridge.runtime.depend.IHostStyleUIDepend
import com.bytedance.sdk.xbridge.runtime.depend.ToastBuilder
import com.bytedance.sdk.xbridge.ui.model.XShowLoadingParams

class DefaultHostStyleUIDependImpl : IHostStyleUIDepend {
    override fun showToast(toastBuilder: ToastBuilder): Boolean {
        val long = (toastBuilder.duration ?: 0) > 2000
        Toast.makeText(toastBuilder.context, toastBuilder.message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
        return true
    }

    override fun showDialog(dialogBuilder: DialogBuilder): Boolean {
        val context = dialogBuilder.context ?: return false
        AlertDialog.Builder(context).setTitle(dialogBuilder.title).setMessage(dialogBuilder.message)
            .setPositiveButton(dialogBuilder.positiveBtnText, dialogBuilder.positiveClickListener)
            .setNegativeButton(dialogBuilder.negativeBtnText, dialogBuilder.negativeClickListener)
            .setOnCancelListener(dialogBuilder.cancelListener)
            .create().apply { setCanceledOnTouchOutside(dialogBuilder.cancelOnTouchOutside) }.show()
        return true
    }

    override fun showLoading(showLoadingParams: XShowLoadingParams, contextProviderFactory: IBDXBridgeContext?): Boolean? = null

    override fun hideLoading(contextProviderFactory: IBDXBridgeContext?): Boolean? = null
}
