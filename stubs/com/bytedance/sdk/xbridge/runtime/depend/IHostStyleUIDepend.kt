// Stand-in for the XBridge runtime's UI depend and its builders (BDX bridge SDK, not served). A null
// or false answer tells the caller the host didn't handle it.
package com.bytedance.sdk.xbridge.runtime.depend

import android.content.Context
import android.content.DialogInterface
import com.bytedance.sdk.xbridge.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.ui.model.XShowLoadingParams

interface IHostStyleUIDepend {
    fun showActionSheet(actionSheetBuilder: ActionSheetBuilder, showActionSheetListener: ShowActionSheetListener): Boolean? = null

    fun showToast(toastBuilder: ToastBuilder): Boolean?

    fun showDialog(dialogBuilder: DialogBuilder): Boolean?

    fun showLoading(showLoadingParams: XShowLoadingParams, contextProviderFactory: IBDXBridgeContext?): Boolean?

    fun hideLoading(contextProviderFactory: IBDXBridgeContext?): Boolean?

    @Deprecated("Please use showLoading(showLoadingParams, contextProviderFactory)")
    fun showLoading(context: IBDXBridgeContext?): Boolean? = null
}

class ToastBuilder(val context: Context, val message: String, val type: String?, val duration: Int?)

class DialogBuilder(val context: Context?) {
    var title: String? = null
    var message: String? = null
    var positiveBtnText: String? = null
    var negativeBtnText: String? = null
    var positiveClickListener: DialogInterface.OnClickListener? = null
    var negativeClickListener: DialogInterface.OnClickListener? = null
    var cancelListener: DialogInterface.OnCancelListener? = null
    var cancelOnTouchOutside: Boolean = true
}

class ActionSheetBuilder(val context: Context?, val title: String?, val actions: List<String>)

interface ShowActionSheetListener {
    fun onSelect(index: Int)
    fun onDismiss()
}
