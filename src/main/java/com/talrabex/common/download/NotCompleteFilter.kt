/*
 * Predicate that keeps every task not in COMPLETE, NONE tasks included, unless the proxy supplies
 * a Boolean. By default it is the exact complement of CompleteFilter.
 */
package com.talrabex.common.download

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/** 排除已完成的任务 */
internal object NotCompleteFilter : (Downloadable) -> Boolean {
  override fun invoke(it: Downloadable): Boolean {
    val result = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 17702)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return it.state != DownloadState.COMPLETE
  }
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null
}
