/*
 * Predicate that keeps every download task: unless the proxy reports support and supplies its own
 * Boolean, invoke returns true whatever the task's state.
 */
package com.talrabex.common.download

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/** 接受全部任务 */
internal object AcceptAllFilter : (Downloadable) -> Boolean {
  override fun invoke(it: Downloadable): Boolean {
    val result = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 17700)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return true
  }
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null
}
