/*
 * Download states with integer codes 0 to 5, which fromValue turns back into a state.
 */
package com.talrabex.common.download

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 下载状态
 */
enum class DownloadState(val value: Int) {

  NONE(0), WAITING(1), DOWNLOADING(2), PAUSED(3), FAILED(4), COMPLETE(5);

  fun isDownloading() = this == DOWNLOADING

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmField
    var stateRedirector: ChangeQuickRedirect? = null

    fun fromValue(value: Int): DownloadState {
      val result = PatchProxy.proxy(arrayOf(value), this, stateRedirector, false, 17721)
      if (result.isSupported) {
        return result.result as DownloadState
      }
      // Linear search over the six states. An unknown code falls back to NONE, so fromValue(3)
      // gives PAUSED and fromValue(9) gives NONE.
      return DownloadState.values().find { it.value == value } ?: DownloadState.NONE
    }
  }
}
