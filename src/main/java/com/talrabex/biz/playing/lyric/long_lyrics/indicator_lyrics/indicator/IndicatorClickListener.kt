/*
 * Callback that IndicatorView calls when the indicator is clicked.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator

interface IndicatorClickListener {
    fun onClick()
}
