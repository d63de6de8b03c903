/*
 * Exposes the Player and PlayerExecutor found through BaseService's get by class. Each property
 * read repeats the lookup instead of caching it, unless PatchProxy reports the call as supported,
 * in which case its result is returned instead.
 */
package com.talrabex.common.player.media_player.impl

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.executor.PlayerExecutor
import com.talrabex.common.player.media_player.playback.Player
import com.talrabex.common.service.base.impl.BaseService

open class PlayerServiceProvider : BaseService() {

  val mediaPlayer: Player
    get() {
      val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 18359)
      if (result.isSupported) {
        return result.result as Player
      }
      // Resolved when the getter runs, so callers get whatever BaseService holds at that moment.
      return get(Player::class.java)
    }

  val playerExecutor: PlayerExecutor
    get() {
      val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 18358)
      if (result.isSupported) {
        return result.result as PlayerExecutor
      }
      return get(PlayerExecutor::class.java)
    }

  companion object {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
  }
}
