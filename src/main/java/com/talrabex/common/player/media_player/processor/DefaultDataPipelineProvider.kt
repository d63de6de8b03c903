/*
 * Supplies the processor list for the pipeline. Unless PatchProxy reports the call as supported,
 * it returns a new empty ArrayList each time, so the chain built from it has no factory to reach.
 */
package com.talrabex.common.player.media_player.processor

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.media_player.processor.callback.ProcessorFactory

class DefaultDataPipelineProvider : IDataPipelineProvider {
  override fun getProcessors(): List<ProcessorFactory> {
    val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 18478)
    if (result.isSupported) {
      return result.result as List<ProcessorFactory>
    }
    return ArrayList()
  }

  companion object {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
  }
}
