/*
 * Draws IndicatorViewData onto a view that also reports an index.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator

interface IndicatorRenderer : IndexProvider {
    fun render(indicatorViewData: IndicatorViewData)
}
