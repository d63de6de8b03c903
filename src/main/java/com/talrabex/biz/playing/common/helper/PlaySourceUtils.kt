/*
 * Derives play-page titles and now-playing text from a PlaySource, gives fixed on-demand and
 * recommend answers, and mirrors these through PlaySourceUtils.
 */
package com.talrabex.biz.playing.common.helper

import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.common.PlayingCommonResources
import com.talrabex.common.player.PlaySource
import com.talrabex.common.util.ext.getStringWithArgs

fun PlaySource.getPlayPageTitle(): String {
    return if (this is BasePlaySource) {
        // If BasePlaySource declares its own getPlayPageTitle, Kotlin picks that member over this
        // extension.
        getPlayPageTitle()
    } else {
        name
    }
}

fun PlaySource?.getNowPlayingText(): String {
    // A null source gives an empty string instead of formatted text.
    if (this == null) return ""
    val playSourceTitle = getPlayPageTitle()
    return getStringWithArgs(PlayingCommonResources.StringResources.playing_now_playing, playSourceTitle)
}

fun PlaySource.canPlayOnDemand(): Boolean = true

fun PlaySource.isFromRecommend(): Boolean = false

/**
 * The helpers above under the name their callers use.
 */
object PlaySourceUtils {
    fun canPlayOnDemand(source: PlaySource): Boolean = source.canPlayOnDemand()

    fun isFromRecommend(source: PlaySource): Boolean = source.isFromRecommend()

    fun getNowPlayingText(source: PlaySource?): String = source.getNowPlayingText()
}
