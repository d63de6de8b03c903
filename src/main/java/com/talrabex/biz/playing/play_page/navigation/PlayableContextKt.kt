/*
 * Builds an event context for a playable by cloning its audio event context and taking the page
 * from a host context. getNavigatorContext passes in the host fragment's event context.
 */
package com.talrabex.biz.playing.play_page.navigation

import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.playconvert.getAudioEventContext
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.EventContext

/**
 * 使用host的eventContext取得导航用的上下文
 */
fun IPlayable.getNavigatorContext(host: BaseFragment): EventContext? {
    return getEventContextWithHost(host.eventContext)
}

/**
 * 复制playable的事件上下文，并使用context中的page
 */
fun IPlayable.getEventContextWithHost(context: EventContext?): EventContext? {
    // Returns null when the playable has no audio event context. A null host context leaves the
    // page as it was.
    val rltn = getAudioEventContext()?.clone()
    if (context != null && rltn != null) {
        rltn.page = context.page
    }
    return rltn
}
