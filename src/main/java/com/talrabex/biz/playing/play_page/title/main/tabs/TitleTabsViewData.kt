/*
 * Immutable snapshot of the current play source and the last non-daily-mix source, where either
 * value may be null.
 */
package com.talrabex.biz.playing.play_page.title.main.tabs

import com.talrabex.common.player.PlaySource

class TitleTabsViewData(
    private val currentPlaySource: PlaySource?,
    private val lastNotDailyMixPlaySource: PlaySource?
) {
    fun getCurrentPlaySource(): PlaySource? {
        return currentPlaySource
    }

    fun getLastNotDailyMixPlaySource(): PlaySource? {
        return lastNotDailyMixPlaySource
    }
}
