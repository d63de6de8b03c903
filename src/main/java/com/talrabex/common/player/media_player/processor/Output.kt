/*
 * Result of the load-side chain: an id, possibly null, used when reporting events and failures,
 * plus the stream of ExtrasProvider values.
 */
package com.talrabex.common.player.media_player.processor

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.media_player.playback.ExtrasProvider
import io.reactivex.Observable

data class Output(
  val id: String?,
  val observable: Observable<ExtrasProvider>) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
