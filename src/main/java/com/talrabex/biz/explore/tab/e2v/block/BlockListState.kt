/*
 * Pairs an optional block list and event context with mutable playback fields, which are the play
 * source, the current playable and a playing flag.
 */
package com.talrabex.biz.explore.tab.e2v.block

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.EventContext

class BlockListState(
    val blocks: List<Block>?,
    val eventContext: EventContext?
) {
    /**播放队列*/
    var playSource: PlaySource? = null

    var playable: IPlayable? = null

    var playing: Boolean = false
        get() = field

    /**
     * Derived from playable on every read, so it is null whenever no playable is set.
     */
    val playableId: String?
        get() = playable?.playableId
}
