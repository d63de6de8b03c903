/*
 * Predicate that keeps only tasks whose state is COMPLETE. Unless the proxy supplies a Boolean, a
 * task in PAUSED or FAILED, for example, is rejected.
 */
package com.talrabex.common.download

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/** 仅保留已完成的任务 */
internal object CompleteFilter : (Downloadable) -> Boolean {
  override fun invoke(it: Downloadable): Boolean {
    val result = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 17701)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return it.state == DownloadState.COMPLETE
  }
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null
}
