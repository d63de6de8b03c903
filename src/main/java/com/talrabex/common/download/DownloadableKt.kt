/*
 * Extension properties derived from a task's state. Each first offers its call, with the task as
 * argument, to the top-level redirector.
 */
package com.talrabex.common.download

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@JvmField
var redirector: ChangeQuickRedirect? = null

val Downloadable.isDownloading: Boolean
  get() {
    val result = PatchProxy.proxy(arrayOf(this), null, redirector, true, 17737)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return state.isDownloading()
  }

val Downloadable.unComplete: Boolean
  get() {
    val result = PatchProxy.proxy(arrayOf(this), null, redirector, true, 17738)
    if (result.isSupported) {
      return result.result as Boolean
    }
    // True only for WAITING, DOWNLOADING, PAUSED and FAILED. A NONE task gives false here, whereas
    // NotCompleteFilter keeps it.
    return state != DownloadState.COMPLETE && state != DownloadState.NONE
  }
