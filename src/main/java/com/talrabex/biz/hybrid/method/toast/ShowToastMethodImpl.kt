/*
 * Shows a toast for the bridge call, first through the host's UI dependency and then through the
 * default implementation if the host does not report that it handled the toast. It fails only when
 * the bridge context has no Context object. Otherwise it always returns code 1 with an empty
 * message.
 */
package com.talrabex.biz.hybrid.method.toast

import android.content.Context
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.bytedance.sdk.xbridge.runtime.depend.IHostStyleUIDepend
import com.bytedance.sdk.xbridge.runtime.depend.ToastBuilder
import com.bytedance.sdk.xbridge.runtime.depend.XBaseRuntime
import com.bytedance.sdk.xbridge.ui.DefaultHostStyleUIDependImpl
import com.talrabex.biz.hybrid.method.toast.AbstractShowToastMethod.ShowToastParams
import com.talrabex.biz.hybrid.method.toast.AbstractShowToastMethod.ShowToastResult

class ShowToastMethodImpl : AbstractShowToastMethod() {

  override fun handle(
      params: ShowToastParams,
      callback: CompletionBlock<ShowToastResult>,
      type: XBridgePlatformType
  ) {
    showToast(params, callback, type)
  }

  /**
   * This is a getter rather than a stored field, so each access reads the current runtime
   * instance. It yields null when there is no runtime or no host UI dependency.
   */
  private val hostStyleUIDepend: IHostStyleUIDepend?
    get() {
      return XBaseRuntime.INSTANCE?.hostStyleUIDepend

    }

  fun showToast(
      params: ShowToastParams,
      callback: CompletionBlock<ShowToastResult>,
      type: XBridgePlatformType
  ) {

    val bridgeContext = getSDKContext()
    // Any Context stored in the bridge context is accepted, not only an Activity.
    val activity = bridgeContext?.getObject(Context::class.java)
    // This is the only failure path, with code 0 and a message.
    if (activity == null) {
      callback.onFailure(0, "context not provided in host")
      return
    }

    // The duration is truncated to an Int, so 2.7 becomes 2; an omitted duration stays null.
    val toast = ToastBuilder(activity, params.message, params.type, params.duration?.toInt())
    // The result is null when there is no host dependency, and the check below treats that the
    // same as false.
    val showResult = hostStyleUIDepend?.showToast(toast)

    // Fall back to the default toast when the host does not handle it
    if (showResult != true) {
      // A new default instance is created on each fallback.
      DefaultHostStyleUIDependImpl().showToast(toast)
    }

    // Success is reported once either path has run, without checking whether the fallback
    // displayed anything.
    callback.onSuccess(createXModel(ShowToastResult::class).apply {
      this.code = 1
      this.msg = ""
    })
  }


}
