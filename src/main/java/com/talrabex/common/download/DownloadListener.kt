package com.talrabex.common.download

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/** 下载任务监听 */
interface DownloadListener {
  /**
   * Has an empty default body, as onDownloadablesRemoved has, so implementers override what they
   * handle.
   */
  fun onDownloadablesAdded(downloadable: List<Downloadable>) {
    if (PatchProxy.proxy(arrayOf(this, downloadable), null, redirector, true, 17735).isSupported) {
      return
    }
  }

  fun onDownloadablesRemoved(downloadables: List<Downloadable>) {
  }

  companion object {
    var redirector: ChangeQuickRedirect? = null
  }
}
