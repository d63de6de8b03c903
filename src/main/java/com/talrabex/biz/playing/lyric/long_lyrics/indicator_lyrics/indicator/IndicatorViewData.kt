package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator

/**
 * What the lyrics indicator shows: why it updates, where it sits (null keeps its place), the line
 * time it shows (null keeps the text), and whether it hides at once or fades out.
 */
data class IndicatorViewData(
    val type: UpdateIndicatorViewType,
    val topMargin: Int?,
    val time: String?,
    val hideNow: Boolean,
    val fadeOut: Boolean
)
