/*
 * Exposes the BachPlayer extension that getExtension returns for this BaseService, and callers
 * must handle a null result.
 */
package com.talrabex.biz.playing.player.service

import com.talrabex.biz.playing.player.bach.api.BachPlayer
import com.talrabex.common.service.base.impl.BaseService

open class PlayerServiceProvider : BaseService() {
    fun getPlayerService(): BachPlayer? {
        return getExtension(BachPlayer::class.java)
    }
}
