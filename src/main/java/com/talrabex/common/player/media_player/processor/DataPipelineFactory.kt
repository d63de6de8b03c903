/*
 * Builds the MediaProcessor for playback loading. It fetches the IDataPipelineProvider registered
 * with ServiceManager and wraps that provider's processor list in a new DataPipelineRunner on
 * every call, so the runners share no state.
 */
package com.talrabex.common.player.media_player.processor

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.media_player.processor.callback.MediaProcessor
import com.ss.android.ugc.aweme.framework.services.ServiceManager

object DataPipelineFactory {
  @JvmField
  var quickRedirect: ChangeQuickRedirect? = null

  fun createPipeline(): MediaProcessor {
    val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 18475)
    if (result.isSupported) {
      return result.result as MediaProcessor
    }
    val providers = ServiceManager.get().getService(IDataPipelineProvider::class.java)
    return DataPipelineRunner(providers.getProcessors())
  }

}
