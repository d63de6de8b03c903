/*
 * Exposes an optional integer index that is null unless overridden.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator

interface IndexProvider {
    val index: Int?
        get() = null
}
