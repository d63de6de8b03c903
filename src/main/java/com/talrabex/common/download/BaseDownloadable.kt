/*
 * Gives Downloadable default values (progress 0, state NONE, null url, zero sizes, no resume
 * support), so a subclass only has to supply downloadableId.
 */
package com.talrabex.common.download

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * [Downloadable] 空实现
 */
abstract class BaseDownloadable : Downloadable {
  override var progress = 0f
  override var state = DownloadState.NONE
    set(state) {
      // When the proxy reports support, the assignment is skipped and the state keeps its old
      // value.
      if (PatchProxy.proxy(arrayOf(state), this, redirector, false, 17699).isSupported) {
        return
      }
      field = state
    }
  override var url: String? = null
  override var downloadedSize = 0L
  override var totalSize = 0L
  override fun supportsResume() = false
  /**
   * Returns false unless the proxy supplies a result, even when a task is compared with itself.
   */
  override fun isSameAs(other: Downloadable): Boolean {
    val result = PatchProxy.proxy(arrayOf(other), this, redirector, false, 17698)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return false
  }
  override fun onChanged(downloadable: Downloadable) {
    if (PatchProxy.proxy(arrayOf(downloadable), this, redirector, false, 17697).isSupported) {
      return
    }
  }

  companion object {
    @JvmField
    var redirector: ChangeQuickRedirect? = null
  }
}
