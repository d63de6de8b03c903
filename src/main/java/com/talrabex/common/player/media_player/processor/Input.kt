/*
 * Holds what load-side factories read from getConfig: the playable, the toast flag, and a
 * string-keyed cache-info lookup that may return null.
 */
package com.talrabex.common.player.media_player.processor

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.queue.api.IPlayable
import com.ss.ttvideoengine.DataLoaderHelper

data class Input(
  val playable: IPlayable,
  val needShowToast: Boolean,
  val dataLoaderCacheInfoProvider: (String) -> DataLoaderHelper.DataLoaderCacheInfo?) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
