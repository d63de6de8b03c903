/*
 * Holds what prepare-side factories read from getEventSink: the playable and the ExtrasProvider
 * that load last emitted.
 */
package com.talrabex.common.player.media_player.processor

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.media_player.playback.ExtrasProvider
import com.talrabex.common.player.queue.api.IPlayable

data class InputDelete(
  val playable: IPlayable,
  val source: ExtrasProvider
    ) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
