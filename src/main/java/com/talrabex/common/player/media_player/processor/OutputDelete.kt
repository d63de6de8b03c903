/*
 * Result of the prepare-side chain: an optional id used for logging, plus a stream of Boolean
 * states.
 */
package com.talrabex.common.player.media_player.processor

import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.reactivex.Observable

data class OutputDelete(
  val id: String?,
  val observable:Observable<Boolean>
    ) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
