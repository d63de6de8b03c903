package com.talrabex.biz.me.tab.download.e2v

import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.player.queue.api.IPlayable

/**
 * The downloaded tracks and the id of what the player plays now (its row is marked).
 */
class DownloadEntity(val tracks: List<DownloadableTrack>) {
    var currentId: String? = null
        private set

    fun setPlayable(playable: IPlayable?) {
        currentId = playable?.playableId
    }
}
